/*
 * States the saved-posts screen moves through: Loading at first, PageLoaded with one filtered page
 * of bookmarks, or Error holding the failure.
 */
package com.mi.great.features.profile.savedposts

import com.mi.great.user.domain.CombinedBookmark

sealed class SavedPostsState {
    object Loading : SavedPostsState()

    data class PageLoaded(
        val combinedBookmarks: List<CombinedBookmark>,
        val totalItemsLoaded: Int
    ) : SavedPostsState()

    data class Error(val error: Throwable) : SavedPostsState()
}
