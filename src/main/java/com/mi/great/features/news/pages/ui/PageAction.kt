/*
 * Actions the news screen sends to its page view model through onEvent.
 */
package com.mi.great.features.news.pages.ui

sealed class PageAction {
    data class Setup(val type: PageType) : PageAction()
    object BookmarkFilter : PageAction()
    object RefreshAction : PageAction()
    object LoadMoreAction : PageAction()
}
