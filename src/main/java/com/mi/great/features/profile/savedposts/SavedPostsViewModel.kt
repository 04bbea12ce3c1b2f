package com.mi.great.features.profile.savedposts

import com.mi.great.base.BaseViewModel
import com.mi.great.features.profile.repository.ProfileRepository
import com.mi.great.util.exhaustive
import f.a.k_2
import f.a.r.b_2
import f.a.r.c_2

class SavedPostsViewModel(
    private val profileUseCase: ProfileRepository,
    private val scheduler: k_2
) : BaseViewModel<SavedPostsState, BookmarksAction>() {

    /**
     * Starts disposed so that the first load passes the isDisposed guard.
     */
    private var disposable: b_2 = c_2.a()
    private var page = 1

    /**
     * The screen shows Loading before any action arrives.
     */
    init {
        updateState(SavedPostsState.Loading)
    }

    private fun loadPage(page: Int, tabType: BookmarksTabType) {
        return when (tabType) {
            // The posts tab lists both posts and news
            BookmarksTabType.POSTS -> loadPostsAndNews(page)
            else -> loadFilteredPage(page, tabType)
        }
    }

    private fun loadFilteredPage(page: Int, tabType: BookmarksTabType) {
        // Only one request runs at a time; a load asked for while one is in flight is dropped, not
        // queued.
        if (disposable.isDisposed) {
            disposable = profileUseCase.loadBookmarks(page, 20)
                .o(scheduler)
                .r({
                    l.a.a.j("received result paginated elements bookmarked = %s", it.combinedBookmark)
                    // Fetches 20 bookmarks and keeps those whose type equals the tab key, so a
                    // page can hold fewer than 20 items, or none.
                    val filteredResult = it.combinedBookmark.filter { combinedBookmark ->
                        combinedBookmark.type == tabType.key
                    }
                    updateState(
                        SavedPostsState.PageLoaded(
                            filteredResult,
                            filteredResult.size
                        )
                    )
                }, { e ->
                    l.a.a.d(e)
                    updateState(SavedPostsState.Error(e))
                })
            disposables().c(disposable)
        }
    }

    private fun loadPostsAndNews(page: Int) {
        if (disposable.isDisposed) {
            disposable = profileUseCase.loadBookmarks(page, 20)
                .o(scheduler)
                .r({
                    l.a.a.j("received result paginated elements bookmarked = %s", it.combinedBookmark)
                    // Keeps both "post" and "news" entries; every other type is left out of this
                    // page.
                    val filteredResult = it.combinedBookmark.filter { combinedBookmark ->
                        combinedBookmark.type == "post" || combinedBookmark.type == "news"
                    }
                    updateState(
                        SavedPostsState.PageLoaded(
                            filteredResult,
                            filteredResult.size
                        )
                    )
                }, { e ->
                    l.a.a.d(e)
                    updateState(SavedPostsState.Error(e))
                })
            disposables().c(disposable)
        }
    }

    private fun cancelLoading() {
        // Disposing reopens the isDisposed guard, so the next load starts a new request.
        disposable.dispose()
    }

    override fun handleEvent(event: BookmarksAction) {
        return exhaustive(
            when (event) {
                is BookmarksAction.LoadFirstPage -> loadPage(page, event.tabType)
                is BookmarksAction.LoadNextPage -> loadPage(page + 1, event.tabType)
                is BookmarksAction.ReloadPage -> {
                    // The counter is reset so a reload always starts from the first page.
                    page = 1
                    loadPage(page, event.tabType)
                }
                BookmarksAction.ClearAction -> cancelLoading()
            }
        )
    }
}
