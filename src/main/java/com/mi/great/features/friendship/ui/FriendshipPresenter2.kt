/*
 * Turns FriendshipIntent events into RxJava requests to the friendship and user use cases and
 * publishes the results as ProfileState. handleEvent sends each intent to one private action. Each
 * action checks its own Disposable field and does nothing while an earlier call of the same kind
 * is still active. Otherwise it sets ProfileLoading and subscribes. Results arrive as
 * PublicProfileLoaded, FriendshipSent or ProfileIdle, and failures arrive as Error. Each
 * subscription is also added to the base class's disposables.
 */
package com.mi.great.features.friendship.ui

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.features.friendship.usecase.FriendshipUseCase
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

class FriendshipPresenter2(
        private val friendshipUseCase: FriendshipUseCase,
        private val userUseCase: UserProfileInteractor,
        private val scheduler: Scheduler,
        private val analyticsService: AnalyticsManager
) : BaseViewModel<ProfileState, FriendshipIntent>() {
    /**
     * The fields start as already-disposed handles so the first call of each action passes its
     * isDisposed check. RxJava's lambda subscribers also report disposed once they succeed or
     * fail, which opens the guard again.
     */
    private var publicProfileDisposable: Disposable = Disposables.disposed()
    private var profileDisposable: Disposable = Disposables.disposed()

    /**
     * There is one guard per action, so an accept and a deny can run at the same time, but two
     * accepts cannot.
     */
    private var sendRequestDisposable = Disposables.disposed()
    private var acceptDisposable = Disposables.disposed()
    private var denyDisposable = Disposables.disposed()
    private var blockDisposable = Disposables.disposed()

    /**
     * combine puts the getUserRegistration result first and the friendship second. The subscribers
     * depend on this order when they read it.first as user and it.second as profile.
     */
    private object ProfileZipper {
        fun combine(
            publicProfile: UserRegistration,
            friendshipRequest: Friendship
        ): Pair<UserRegistration, Friendship> =
            publicProfile to friendshipRequest
    }

    private object PublicProfileZipper {
        fun combine(
            currentUser: UserRegistration,
            friendshipRequest: Friendship
        ): Pair<UserRegistration, Friendship> =
            currentUser to friendshipRequest
    }

    /**
     * zip waits for both the user registration and the friendship found by mail. It fails as soon
     * as either source fails, which produces a single Error state.
     */
    private fun loadProfile(mail: String) {
        if (profileDisposable.isDisposed) {
            setState(ProfileState.ProfileLoading)
            profileDisposable = Single.zip(
                userUseCase.getUserRegistration(),
                friendshipUseCase.getFriendshipByMail(mail),
                ProfileZipper::combine
            )
                .subscribeOn(scheduler)
                .subscribe({
                    setState(
                        ProfileState.PublicProfileLoaded(
                            profile = it.second,
                            user = it.first
                        )
                    )
                }, {
                    // The original error is logged, but only its text survives, inside the new
                    // Throwable's message; the state carries no cause.
                    Timber.d(it)
                    setState(ProfileState.Error(Throwable("Public profile loading error: $it")))
                })
            disposables.add(profileDisposable)
        }
    }

    /**
     * Follows the same flow as loadProfile, except the friendship is looked up by uuid; both
     * methods use the same error text.
     */
    private fun loadPublicProfile(uuid: String) {
        if (publicProfileDisposable.isDisposed) {
            setState(ProfileState.ProfileLoading)
            publicProfileDisposable = Single.zip(
                userUseCase.getUserRegistration(),
                friendshipUseCase.getFriendshipByUuid(uuid),
                PublicProfileZipper::combine
            )
                .subscribeOn(scheduler)
                .subscribe({
                    setState(
                        ProfileState.PublicProfileLoaded(
                            profile = it.second,
                            user = it.first
                        )
                    )
                }, {
                    Timber.d(it)
                    setState(ProfileState.Error(Throwable("Public profile loading error: $it")))
                })
            disposables.add(publicProfileDisposable)
        }
    }

    /**
     * The analytics event is tracked before the request runs, so it is recorded even if
     * acceptFriend fails.
     */
    private fun accept(uuid: String) {
        if (acceptDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ChatFriendshipRequestAccepted)
            setState(ProfileState.ProfileLoading)
            acceptDisposable = friendshipUseCase.acceptFriend(uuid)
                .observeOn(scheduler)
                .subscribe({
                    setState(ProfileState.ProfileIdle)
                }, {
                    // The raw error is passed on unchanged, whereas the loads and sendRequest wrap
                    // it in a new Throwable.
                    setState(ProfileState.Error(it))
                })
        }
        // This runs even when the guard skipped the request, so the current handle may be added
        // again.
        disposables.add(acceptDisposable)
    }

    private fun deny(uuid: String) {
        if (denyDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ChatFriendshipRequestDenied)
            setState(ProfileState.ProfileLoading)
            // Denying a request removes the friendship; tracking, the loading state and the
            // results follow the same pattern as accept.
            denyDisposable = friendshipUseCase.removeFriendship(uuid)
                .observeOn(scheduler)
                .subscribe({
                    setState(ProfileState.ProfileIdle)
                }, {
                    setState(ProfileState.Error(it))
                })
        }
        disposables.add(denyDisposable)
    }

    private fun block(uuid: String) {
        if (blockDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ChatFriendshipRequestBlocked)
            setState(ProfileState.ProfileLoading)
            // Follows the same pattern as accept, using blockUser and its own guard.
            blockDisposable = friendshipUseCase.blockUser(uuid)
                .observeOn(scheduler)
                .subscribe({
                    setState(ProfileState.ProfileIdle)
                }, {
                    setState(ProfileState.Error(it))
                })
        }
        disposables.add(blockDisposable)
    }

    private fun sendRequest(profileUuid: String, attachedMessage: String) {
        if (sendRequestDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ChatFriendshipRequestSent)
            setState(ProfileState.ProfileLoading)
            sendRequestDisposable =
                friendshipUseCase.sendFriendRequest(profileUuid, attachedMessage)
                    .subscribeOn(scheduler)
                    .subscribe({
                        // The value emitted by sendFriendRequest is carried in FriendshipSent so
                        // observers receive the result of the request.
                        setState(ProfileState.FriendshipSent(it))
                    }, {
                        setState(ProfileState.Error(Throwable("Friendship request sending error $it")))
                    })
        }
        disposables.add(sendRequestDisposable)
    }

    /**
     * Each intent type maps to exactly one action. A LoadProfileByMail mail goes through
     * orEmpty(), so loadProfile always receives a non-null String; exhaustive is applied to the
     * when result.
     */
    fun handleEvent(event: FriendshipIntent) = when (event) {
        is FriendshipIntent.LoadProfileByUuid -> loadPublicProfile(event.uuid)
        is FriendshipIntent.LoadProfileByMail -> loadProfile(event.mail.orEmpty())
        is FriendshipIntent.AcceptFriendRequest -> accept(event.friendRequestUuid)
        is FriendshipIntent.DenyFriendRequest -> deny(event.friendRequestUuid)
        is FriendshipIntent.BlockFriendRequest -> block(event.friendRequestUuid)
        is FriendshipIntent.FriendshipRequestByUuid -> sendRequest(
            event.profileUuid,
            event.attachedMessage
        )
    }.exhaustive


}
