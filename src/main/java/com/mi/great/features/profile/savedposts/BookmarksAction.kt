/*
 * Lists the requests the bookmarks screen sends its view model: first page, next page, reload, or
 * clear.
 */
package com.mi.great.features.profile.savedposts

sealed class BookmarksAction {
    data class LoadFirstPage(val tabType: BookmarksTabType) : BookmarksAction()
    data class LoadNextPage(val tabType: BookmarksTabType) : BookmarksAction()
    data class ReloadPage(val tabType: BookmarksTabType) : BookmarksAction()
    object ClearAction : BookmarksAction()
}
