/*
 * These are the states FriendshipListViewModel posts: Loading before a request, PageLoaded with a
 * page of friendships, Error on failure, and UserLoaded or AnonymousUserLoaded depending on the
 * user kind.
 */
package com.mi.great.features.friendship.ui

import com.mi.great.features.friendship.domain.PaginatedFriendship
import com.mi.great.user.domain.User

sealed class FriendshipListState {
    object Loading : FriendshipListState()

    data class PageLoaded(val chatMessages : PaginatedFriendship) : FriendshipListState()

    data class Error(val error : Throwable) : FriendshipListState()

    data class UserLoaded(val profile: User) : FriendshipListState()

    data class AnonymousUserLoaded(val profile: User.AnonymousUser) : FriendshipListState()

}
