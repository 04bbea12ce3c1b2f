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

    /**
     * A page request arriving while another is live is dropped and not retried.
     */
    private var loadDisposable = Disposables.disposed()

    /**
     * No page counter is kept here; the caller chooses the page.
     */
    private fun loadFriendships(page: Int){
        if (loadDisposable.isDisposed){
            postState(FriendshipListState.Loading)
            loadDisposable =
                friendshipUseCase.loadFriendships(page)
                    .observeOn(scheduler)
                    .subscribe(
                        {friendships->  postState(FriendshipListState.PageLoaded(friendships)) },
                        {error ->  postState(FriendshipListState.Error(error))}
                    )
            compositeDisposable.add(loadDisposable)
        }
    }

    @SuppressLint("RxSubscribeOnError")
    private fun loadProfile() {
        postState(FriendshipListState.Loading)
        profileUseCase.loadProfile()
                .observeOn(scheduler)
                .share()
                .subscribe({ option ->
                    when (option) {
                        is None -> postState(FriendshipListState.Error(Throwable("loaded empty user in ProfileViewModel!")))
                        is Some -> handleUserUpdate(option.t)
                    }
                }, { error -> postState(FriendshipListState.Error(error)) })
                .addTo(compositeDisposable)
    }


    private fun handleUserUpdate(user: User) {
        Timber.d("user updated: $user")
        // VerifiedEmail, UnverifiedEmail, Facebook and Google users all map to UserLoaded; only
        // AnonymousUser differs.
        ViewUtils.exhaustive(when (user) {
            is User.VerifiedEmailUser -> postState(FriendshipListState.UserLoaded(user))
            is User.UnverifiedEmailUser -> postState(FriendshipListState.UserLoaded(user))
            is User.AnonymousUser -> postState(FriendshipListState.AnonymousUserLoaded(user))
            is User.FacebookUser -> postState(FriendshipListState.UserLoaded(user))
            is User.GoogleUser -> postState(FriendshipListState.UserLoaded(user))
        })
    }


    override fun handleEvent(event: FriendshipListEvent) {
        // Passing the when as an argument makes it an expression, so adding a FriendshipListEvent
        // subtype without a branch fails to compile.
        ViewUtils.exhaustive(when(event){
            is FriendshipListEvent.LoadChatPage -> loadFriendships(event.page)
            FriendshipListEvent.LoadProfile -> loadProfile()
        })
    }
}
