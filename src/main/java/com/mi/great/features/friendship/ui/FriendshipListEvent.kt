/*
 * These are the inputs to FriendshipListViewModel: load a numbered page of friendships, or load
 * the profile.
 */
package com.mi.great.features.friendship.ui

sealed class FriendshipListEvent{
    data class LoadChatPage(val page : Int) : FriendshipListEvent()
    object LoadProfile : FriendshipListEvent()
}
