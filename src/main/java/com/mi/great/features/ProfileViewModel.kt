/*
 * Turns Refresh events into a one-shot user load. Loading is set first; then the first value of
 * the repository's user stream, observed on the injected scheduler, becomes AnonymousUserLoaded or
 * UserLoaded. An empty Option or a stream error becomes Error. loadSubscription is the only state,
 * and it blocks a second load while one is still running.
 */
package com.mi.great.features

import android.annotation.SuppressLint
import arrow.core.None
import arrow.core.Some
import com.mi.great.base.BaseViewModel
import com.mi.great.features.profile.repository.ProfileRepository
import com.mi.great.user.domain.User
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

class ProfileViewModel(private val profileUseCase: ProfileRepository,
                       private val scheduler: Scheduler) : BaseViewModel<ProfileState, ProfileEvent>() {
	/**
	 * Starts disposed so that the first Refresh passes the check; the Single's subscriber reports
	 * disposed again once it succeeds or fails, which re-enables loading.
	 */
	private var loadSubscription: Disposable = Disposables.disposed()

	@SuppressLint("RxSubscribeOnError")
	private fun loadProfile() {
		if (loadSubscription.isDisposed) {
			setState(ProfileState.Loading)
			// Because of firstOrError, a stream that completes without any item also ends in the
			// error branch.
			loadSubscription = profileUseCase.observeUser()
				.observeOn(scheduler)
				.firstOrError()
				.subscribe({ event ->
					when (event) {
						is Some -> {
							val user = event.t
							emitUserState(user)
						}
						is None -> {
							setState(ProfileState.Error(Throwable("loaded empty user in MainScreenViewModel!")))
						}
					}
				}
					, { error ->
						setState(ProfileState.Error(error))
					}
				)
			disposables.add(loadSubscription)
		}
	}

	private fun emitUserState(user: User) {
		Timber.d(
			"user updated: $user"
		)
		when (user) {
			is User.AnonymousUser -> setState(ProfileState.AnonymousUserLoaded(user))
			is User.UnverifiedEmailUser -> setState(ProfileState.UserLoaded(user))
			is User.VerifiedEmailUser -> setState(ProfileState.UserLoaded(user))
			is User.FacebookUser -> setState(ProfileState.UserLoaded(user))
			is User.GoogleUser -> setState(ProfileState.UserLoaded(user))
		}.exhaustive
	}

	override fun onEvent(event: ProfileEvent) {
		when (event) {
			is ProfileEvent.Refresh -> loadProfile()
		}.exhaustive
	}
}
