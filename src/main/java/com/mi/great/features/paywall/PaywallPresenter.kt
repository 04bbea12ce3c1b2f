/*
 * Loads the current user's options and emits a state only when the user has an unverified email.
 * The result is observed on the injected scheduler. Errors are only logged through Timber, and the
 * subscription is added to the shared disposables. A user of any other kind produces no state.
 */
package com.mi.great.features.paywall

import android.annotation.SuppressLint
import arrow.core.Some
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.user.domain.User
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class PaywallPresenter(
    private val userUseCase: UserProfileInteractor,
    private val scheduler: Scheduler,
) : BaseViewModel<PaywallState, PaywallEvent>() {

    /**
     * These named lint checks are suppressed for the subscription below. Errors are only logged.
     */
    @SuppressLint("RxSubscribeOnError", "android-lint:RxSubscribeOnError")
    private fun loadUser() {
        userUseCase.getUserOptions()
            .observeOn(scheduler)
            .subscribe({ either ->
                if (either is Some) {
                    val state = either.t
                    if (state is User.UnverifiedEmailUser) {
                        setState(PaywallState.UnverifiedEmailUserLoaded(state))
                    }
                }
            }, {
                Timber.e(it, "error loading user!")
            })
            .addTo(disposables)
    }

    fun handleEvent(event: PaywallEvent) {
        when (event) {
            // There is no in-flight guard, so each Load starts a new subscription alongside any
            // running one.
            PaywallEvent.Load -> loadUser()
        }.exhaustive
    }
}
