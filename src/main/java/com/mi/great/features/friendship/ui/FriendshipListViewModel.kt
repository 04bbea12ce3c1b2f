/*
 * Drives the friendship list screen. A LoadChatPage event fetches that page of friendships, and
 * LoadProfile subscribes to the stored user. Both publish FriendshipListState through setState
 * after observing on the injected scheduler. Only the page load is guarded by a disposable; the
 * profile subscription keeps posting a state for every user emission.
 */
package com.mi.great.features.friendship.ui

import android.annotation.SuppressLint
import arrow.core.None
import arrow.core.Some
import com.mi.great.base.BaseViewModel
import com.mi.great.features.friendship.usecase.FriendshipUseCase
import com.mi.great.features.profile.repository.ProfileRepository
import com.mi.great.user.domain.User
import com.mi.great.util.ViewUtils
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class FriendshipListViewModel(private val friendshipUseCase: FriendshipUseCase,
                              private val profileUseCase: ProfileRepository,
                              private val scheduler: Scheduler)
    : BaseViewModel<FriendshipListState, FriendshipListEvent>() {

    private var loadDisposable = Disposables.disposed()

    /**
     * The page number is passed straight through, and a call made while a load is running is
     * dropped, not queued.
     */
    private fun loadFriendships(page: Int){
        if (loadDisposable.isDisposed){
            setState(FriendshipListState.Loading)
            loadDisposable =
                friendshipUseCase.getFriendships(page)
                    .observeOn(scheduler)
                    .subscribe(
                        {friendships->  setState(FriendshipListState.PageLoaded(friendships)) },
                        {error ->  setState(FriendshipListState.Error(error))}
                    )
            disposables.add(loadDisposable)
        }
    }

    @SuppressLint("RxSubscribeOnError")
    private fun loadProfile() {
        setState(FriendshipListState.Loading)
        // A None emission posts Error but does not end the subscription, so a later Some still
        // loads the user.
        profileUseCase.observeUser()
                .observeOn(scheduler)
                .share()
                .subscribe({ option ->
                    when (option) {
                        is None -> setState(FriendshipListState.Error(Throwable("loaded empty user in ProfileViewModel!")))
                        is Some -> handleUserUpdate(option.t)
                    }
                }, { error -> setState(FriendshipListState.Error(error)) })
                .addTo(disposables)
    }


    private fun handleUserUpdate(user: User) {
        Timber.d("user updated: $user")
        // Anonymous users get their own state, and every other user kind maps to UserLoaded.
        ViewUtils.exhaustive(when (user) {
            is User.VerifiedEmailUser -> setState(FriendshipListState.UserLoaded(user))
            is User.UnverifiedEmailUser -> setState(FriendshipListState.UserLoaded(user))
            is User.AnonymousUser -> setState(FriendshipListState.AnonymousUserLoaded(user))
            is User.FacebookUser -> setState(FriendshipListState.UserLoaded(user))
            is User.GoogleUser -> setState(FriendshipListState.UserLoaded(user))
        })
    }


    fun handleEvent(event: FriendshipListEvent) {
        ViewUtils.exhaustive(when(event){
            is FriendshipListEvent.LoadChatPage -> loadFriendships(event.page)
            FriendshipListEvent.LoadProfile -> loadProfile()
        })
    }
}
