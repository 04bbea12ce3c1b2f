/*
 * Page-loading states: Loading comes first, then PageLoaded with the page or Error with the
 * throwable.
 */
package com.mi.great.features.friendship.ui

import com.mi.great.features.friendship.domain.PaginatedFriendship

sealed class FriendshipState {
    object Loading : FriendshipState()
    data class PageLoaded(val friendshipsList: PaginatedFriendship) : FriendshipState()
    data class Error(val error: Throwable) : FriendshipState()
}
