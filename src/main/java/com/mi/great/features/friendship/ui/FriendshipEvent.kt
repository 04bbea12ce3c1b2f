/*
 * Events the friendship presenter handles; the only one requests a page.
 */
package com.mi.great.features.friendship.ui

sealed class FriendshipEvent {
    data class LoadFriendshipPage(val page: Int) : FriendshipEvent()
}
