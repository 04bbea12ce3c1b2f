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

/**
 * Turns each profile load into a ProceduresState for the screen.
 */
class ProceduresViewModel(
    private val profileUseCase: ProfileRepository,
    private val scheduler: Scheduler
) : BaseViewModel<ProceduresState, ProceduresEvent>() {

    /**
     * Starts out disposed, so a Stop before any Start disposes nothing.
     */
    private var subscription = Disposables.disposed()

    fun onEvent(event: ProceduresEvent) {
        when (event) {
            is ProceduresEvent.Start -> loadProfile()
            is ProceduresEvent.Stop -> clearSubscription()
        }.exhaustive
    }

    @SuppressLint("RxSubscribeOnError")
    private fun loadProfile() {
        // Set before the request so the progress bar shows while it runs.
        post(ProceduresState.Loading)

        profileUseCase.observeUser()
            .observeOn(scheduler)
            .firstOrError()
            .subscribe(
                { state ->
                    when (state)
                    {
                        is None -> post(ProceduresState.Error(Throwable("loaded empty user in ProfileViewModel!")))
                        is Some -> applyUser(user = state.t)
                    }
                },
                { error ->
                    if (error is UnauthenticatedUserException) {
                        // An unauthenticated error means no session, which is reported apart from
                        // other failures.
                        post(ProceduresState.NotLoggedIn)
                    } else {
                        post(ProceduresState.Error(error))
                    }
                }
            ).addTo(disposables)
    }

    private fun clearSubscription() {
        subscription.dispose()
    }

    /**
     * Only the anonymous user is kept apart. The email, Facebook and Google variants all collapse
     * into UserLoaded, so the screen treats them the same.
     */
    private fun applyUser(user: User) {
        Timber.d("user updated: $user")
        when (user) {
            is User.AnonymousUser -> {
                post(ProceduresState.AnonymousUserLoaded(profile = user))
            }

            is User.UnverifiedEmailUser -> {
                post(ProceduresState.UserLoaded(profile = user))
            }

            is User.VerifiedEmailUser -> {
                post(ProceduresState.UserLoaded(profile = user))
            }

            is User.FacebookUser -> {
                post(ProceduresState.UserLoaded(profile = user))
            }

            is User.GoogleUser -> {
                post(ProceduresState.UserLoaded(profile = user))
            }
        }.exhaustive
    }
}
