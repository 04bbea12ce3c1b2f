/*
 * Loads the user's bookmarks one page of 20 at a time and publishes them as SavedPostsState,
 * filtered to the selected tab. handleEvent is the entry point: it updates the page counter and
 * calls loadPage. loadPage sends the posts tab to loadPostsAndNews and every other tab to
 * loadFilteredPage. Both loaders share one disposable that blocks overlapping requests, and
 * cancelLoading disposes it so a new load can begin.
 */
package com.mi.great.features.profile.savedposts

import com.mi.great.base.BaseViewModel
import com.mi.great.features.profile.repository.ProfileRepository
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

class SavedPostsViewModel(
    private val profileUseCase: ProfileRepository,
    private val scheduler: Scheduler
) : BaseViewModel<SavedPostsState, BookmarksAction>() {

    /**
     * Starts disposed so the first load passes the isDisposed guard; a new request starts only
     * while this reports disposed.
     */
    private var disposable: Disposable = Disposables.disposed()
    /**
     * Page number sent to fetchBookmarks; only ReloadPage sets it back to 1.
     */
    private var page = 1

    init {
        setState(SavedPostsState.Loading)
    }

    private fun loadPage(page: Int, tabType: BookmarksTabType) {
        return when (tabType) {
            // The posts tab lists both posts and news
            BookmarksTabType.PostsTab -> loadPostsAndNews(page)
            else -> loadFilteredPage(page, tabType)
        }
    }

    private fun loadFilteredPage(page: Int, tabType: BookmarksTabType) {
        if (disposable.isDisposed) {
            disposable = profileUseCase.fetchBookmarks(page, 20)
                .observeOn(scheduler)
                .subscribe({
                    Timber.v("received result paginated elements bookmarked = %s", it.combinedBookmark)
                    // Keeps the bookmarks whose type equals the tab's key. For example, a page of
                    // 20 with 6 matches yields PageLoaded with 6 items and totalItemsLoaded 6, a
                    // count for this page only.
                    val filteredResult = it.combinedBookmark.filter { combinedBookmark ->
                        combinedBookmark.type == tabType.key
                    }
                    setState(
                        SavedPostsState.PageLoaded(
                            filteredResult,
                            filteredResult.size
                        )
                    )
                }, { e ->
                    Timber.e(e)
                    setState(SavedPostsState.Error(e))
                })
            disposables.add(disposable)
        }
    }

    private fun loadPostsAndNews(page: Int) {
        if (disposable.isDisposed) {
            disposable = profileUseCase.fetchBookmarks(page, 20)
                .observeOn(scheduler)
                .subscribe({
                    Timber.v("received result paginated elements bookmarked = %s", it.combinedBookmark)
                    // The posts tab accepts both "post" and "news" types, so a page with 5 posts
                    // and 3 news gives 8 items.
                    val filteredResult = it.combinedBookmark.filter { combinedBookmark ->
                        combinedBookmark.type == "post" || combinedBookmark.type == "news"
                    }
                    setState(
                        SavedPostsState.PageLoaded(
                            filteredResult,
                            filteredResult.size
                        )
                    )
                }, { e ->
                    Timber.e(e)
                    setState(SavedPostsState.Error(e))
                })
            disposables.add(disposable)
        }
    }

    private fun cancelLoading() {
        disposable.dispose()
    }

    fun handleEvent(event: BookmarksAction) {
        return exhaustive(
            when (event) {
                is BookmarksAction.LoadFirstPage -> loadPage(page, event.tabType)
                is BookmarksAction.LoadNextPage -> {
                    // Advance only when no request is running, so repeated next-page events during
                    // a load do not skip pages.
                    if (disposable.isDisposed) page++
                    loadPage(page, event.tabType)
                }
                is BookmarksAction.ReloadPage -> {
                    page = 1
                    loadPage(page, event.tabType)
                }
                BookmarksAction.ClearAction -> cancelLoading()
            }
        )
    }
}
