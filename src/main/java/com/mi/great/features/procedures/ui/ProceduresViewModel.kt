/*
 * Turns Start and Stop events into a one-shot profile load that publishes ProceduresState values.
 * Start sets Loading, then takes the first user emission from the repository on the injected
 * scheduler. An absent profile becomes Error, an anonymous user AnonymousUserLoaded, and every
 * other user kind UserLoaded. An UnauthenticatedUserException becomes NotLoggedIn and any other
 * failure becomes Error. Stop disposes the current load.
 */
package com.mi.great.features.procedures.ui

import android.annotation.SuppressLint
import arrow.core.None
import arrow.core.Some
import com.mi.great.base.BaseViewModel
import com.mi.great.features.profile.repository.ProfileRepository
import com.mi.great.network.UnauthenticatedUserException
import com.mi.great.user.domain.User
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class ProceduresViewModel(
    private val profileUseCase: ProfileRepository,
    private val scheduler: Scheduler
) : BaseViewModel<ProceduresState, ProceduresEvent>() {

    /**
     * Starts already disposed, so a Stop before any Start does nothing; each Start replaces it
     * with the new load.
     */
    private var subscription = Disposables.disposed()

    override fun onEvent(event: ProceduresEvent) {
        when (event) {
            is ProceduresEvent.Start -> loadProfile()
            is ProceduresEvent.Stop -> clearSubscription()
        }.exhaustive
    }

    @SuppressLint("RxSubscribeOnError")
    private fun loadProfile() {
        setState(ProceduresState.Loading)

        // firstOrError ends after one value, so later profile changes are not seen. A stream that
        // completes empty fails with NoSuchElementException and ends up as Error.
        subscription = profileUseCase.observeUser()
            .observeOn(scheduler)
            .firstOrError()
            .subscribe(
                { state ->
                    when (state)
                    {
                        is None -> setState(ProceduresState.Error(Throwable("loaded empty user in ProfileViewModel!")))
                        is Some -> applyUser(user = state.t)
                    }
                },
                { error ->
                    if (error is UnauthenticatedUserException) {
                        setState(ProceduresState.NotLoggedIn)
                    } else {
                        setState(ProceduresState.Error(error))
                    }
                }
            ).addTo(disposables)
    }

    private fun clearSubscription() {
        // Disposes only the latest load; that disposable is also held in disposables.
        subscription.dispose()
    }

    /**
     * For example, a GoogleUser yields UserLoaded, which the screen binds to the logged-in
     * actions; only AnonymousUser gets its own state.
     */
    private fun applyUser(user: User) {
        Timber.d("user updated: $user")
        when (user) {
            is User.AnonymousUser -> {
                setState(ProceduresState.AnonymousUserLoaded(profile = user))
            }

            is User.UnverifiedEmailUser -> {
                setState(ProceduresState.UserLoaded(profile = user))
            }

            is User.VerifiedEmailUser -> {
                setState(ProceduresState.UserLoaded(profile = user))
            }

            is User.FacebookUser -> {
                setState(ProceduresState.UserLoaded(profile = user))
            }

            is User.GoogleUser -> {
                setState(ProceduresState.UserLoaded(profile = user))
            }
        }.exhaustive
    }
}
