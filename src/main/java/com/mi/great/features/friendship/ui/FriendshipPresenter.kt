/*
 * Loads pages of friendships through the use case and publishes the progress as FriendshipState
 * values. handleEvent turns each event into a loadPage call. A single disposable field makes sure
 * only one page request runs at a time.
 */
package com.mi.great.features.friendship.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.features.friendship.usecase.FriendshipUseCase
import com.mi.great.util.ViewUtils
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class FriendshipPresenter(private val friendshipUseCase: FriendshipUseCase,
                          private val scheduler: Scheduler,
) : BaseViewModel<FriendshipState, FriendshipEvent>() {

    /**
     * Starts out disposed so that the first loadPage call passes the guard.
     */
    private var disposable: Disposable = Disposables.disposed()

    private fun loadPage(page: Int) {
        // A call made while the current subscription is still active is dropped, page number
        // included.
        if (disposable.isDisposed) {
            setState(FriendshipState.Loading)
            // Loading is set before subscribing, then either PageLoaded or Error replaces it.
            disposable = friendshipUseCase.getFriendships(page)
                .subscribeOn(scheduler)
                .subscribe(
                        { paginatedFriendships -> setState(FriendshipState.PageLoaded(paginatedFriendships)) },
                        { throwable -> setState(FriendshipState.Error(throwable)) })
            // The subscription is also added to the inherited disposables collection.
            disposables.add(disposable)
        }
    }

    /**
     * Passing the when as a value makes it an expression, so the compiler needs a branch for every
     * FriendshipEvent subtype.
     */
    fun handleEvent(event: FriendshipEvent) = ViewUtils.exhaustive(when (event) {
        is FriendshipEvent.LoadFriendshipPage -> loadPage(event.page)
    })
}
