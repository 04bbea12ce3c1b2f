/*
 * Drives the change-password form: handleEvent checks a filled form with
 * ChangePasswordRequest.create and sets Idle or Validated, while a PasswordChangeRequested event
 * sets Loading and calls UserSession.changePassword. The result arrives on the injected scheduler
 * as Success or ChangeError, and logout is called after Success is set.
 */
package com.mi.great.features.settings

import arrow.core.None
import arrow.core.Some
import com.mi.great.base.BaseViewModel
import com.mi.great.data.UserRepository
import com.mi.great.d.auth.UserSession
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo

class ChangePasswordViewModel(
    private val userSettingsUseCase: UserSession,
    private val scheduler: Scheduler
) : BaseViewModel<ChangePasswordState, ChangePasswordEvent>() {

    init {
        // The view has a state before any event arrives.
        setState(ChangePasswordState.Idle)
    }

    private fun changePassword(token: String, newPassword: String) {
        userSettingsUseCase.changePassword(token, newPassword)
            .observeOn(scheduler)
            .subscribe({
                setState(ChangePasswordState.Success)
                userSettingsUseCase.logout()
            }, {
                setState(ChangePasswordState.ChangeError(it))
            }).addTo(disposables)
    }

    fun handleEvent(event: ChangePasswordEvent) {
        when (event) {
            is ChangePasswordEvent.ChangePasswordFormFilled -> {
                // Fields are trimmed before validation, so surrounding spaces do not count toward
                // the checks in create.
                val token = event.token.trim()
                val password = event.password.trim()
                val repeatPassword = event.repeatPassword.trim()

                val validatedChangePasswordRequest =
                    UserRepository.ChangePasswordRequest.create(token, password, repeatPassword)

                when (validatedChangePasswordRequest) {
                    is None -> {
                        // An invalid form goes back to Idle, not to an error state; in the Some
                        // branch the built request only selects Validated and is not kept.
                        setState(ChangePasswordState.Idle)
                    }
                    is Some -> validatedChangePasswordRequest.t.let {
                        setState(ChangePasswordState.Validated)
                    }
                }
            }
            is ChangePasswordEvent.PasswordChangeRequested -> {
                // Loading is set before the call so the view shows the pending request. The password
                // is trimmed as it was validated.
                setState(ChangePasswordState.Loading)
                changePassword(event.token, event.newPassword.trim())
            }
        }.exhaustive
    }
}
