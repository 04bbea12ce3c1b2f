/*
 * Drives a paged forum list. Events from the view become page requests on the use case, and each
 * outcome is published through setState as a ForumsPageState. One disposable serves as the
 * in-flight flag, and currentPage records the last page that loaded, which Retry builds on.
 */
package com.mi.great.features.community.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.util.exhaustive
import com.mi.great.features.community.usecase.PaginatedForumsUseCase
import com.mi.great.network.UnauthenticatedUserException
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

class ForumsPresenter(
    private val useCase: PaginatedForumsUseCase,
    private val scheduler: Scheduler
) : BaseViewModel<ForumsPageState, ForumAction>() {

    /**
     * Starts out already disposed, so the first loadPage call passes its guard.
     */
    private var disposable: Disposable = Disposables.disposed()
    private var currentPage = 1

    // Only one page request runs at a time; further requests are ignored until it finishes.
    private fun loadPage(page: Int) {
        // A new request starts only once the previous subscription reports isDisposed.
        if (disposable.isDisposed) {
            // Loading is published on the caller's thread before subscribing; results are
            // delivered on scheduler.
            setState(ForumsPageState.Loading)
            disposable = useCase
                .getPaginatedForums(page)
                .observeOn(scheduler)
                .subscribe(
                    { forums ->
                        Timber.d(
                            "loaded page %s, total count: %s pagelen %s pageCount %s prevPage %s nextPage %s",
                            page,
                            forums.pagination.count,
                            forums.pagination.pagelen,
                            forums.pagination.pageCount,
                            forums.pagination.prevPage,
                            forums.pagination.nextPage
                        )
                        // Updated only on success, so a failure leaves the page to be asked for
                        // again. With page 2 loaded, a failing page 3 keeps currentPage at 2, and
                        // Retry requests page 3 again.
                        currentPage = page
                        if (page == 1) {
                            setState(ForumsPageState.FirstPageLoaded(forums))
                        } else {
                            setState(ForumsPageState.NextPageLoaded(forums))
                        }
                    },
                    { error ->
                        if (error is UnauthenticatedUserException) {
                            // An unauthenticated user gets an empty list rather than an error
                            // state.
                            setState(ForumsPageState.Empty)
                        } else {
                            setState(ForumsPageState.PageLoadFailed(error))
                        }
                    }
                )

            // Also added to the base class's disposables, alongside the disposable field.
            disposables.add(disposable)
        }
    }

    private fun unsubscribe() {
        disposable.dispose()
    }

    override fun onEvent(event: ForumAction) {
        when (event) {
            ForumAction.Refresh -> {
                // Resets before loading, so a later Retry continues from page 2.
                currentPage = 1
                loadPage(currentPage)
            }
            // Sent when a view is created: its list starts empty, so page 1 is loaded.
            ForumAction.Dismiss -> loadPage(1)
            ForumAction.Retry -> loadPage(currentPage + 1)
            // Cancels any in-flight request, which also frees the guard for the next load.
            ForumAction.Close -> unsubscribe()
        }.exhaustive
    }
}
