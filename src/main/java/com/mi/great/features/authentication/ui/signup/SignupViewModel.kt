/*
 * Validates signup form input and checks whether its email can be registered. onEvent trims each
 * field and builds a SignupRequest with createValidated, which yields an Option. For a plain form
 * change, that Option only picks Idle or FormValid. For an email check request, a valid request
 * goes on to checkEmail, which runs EmailUserUseCase on the injected scheduler and turns its
 * result into a state.
 */
package com.mi.great.features.authentication.ui.signup

import arrow.core.None
import arrow.core.Some
import com.mi.great.base.BaseViewModel
import com.mi.great.features.authentication.UserAuthenticator.EmailCheckResult
import com.mi.great.features.authentication.UserAuthenticator.SignupRequest
import com.mi.great.features.user.EmailUserUseCase
import com.mi.great.util.KeyValueStore
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo

class SignupViewModel(
    private val userUseCase: EmailUserUseCase,
    private val scheduler: Scheduler,
    private val storage: KeyValueStore
) : BaseViewModel<SignupState, SignupEvent>() {

    /**
     * Starts Idle, so a state is set before any event arrives.
     */
    init {
        setState(SignupState.Idle)
    }

    private fun checkEmail(request: SignupRequest) {
        userUseCase.checkEmail(request)
            .subscribeOn(scheduler)
            .subscribe(
                { emailCanBeRegistered ->
                    if (emailCanBeRegistered is EmailCheckResult.EmailAvailable) {
                        // Written only when the email is available, and before the state that
                        // carries the form values is set.
                        storage.putBoolean("NEVER_POSTED", true)
                        setState(
                            SignupState.SignupEmailCanRegister(
                                request.firstname,
                                request.lastname,
                                request.email.value,
                                request.password.value
                            )
                        )
                    } else {
                        // Any result other than EmailAvailable is treated as taken.
                        setState(SignupState.EmailTaken)
                    }
                },
                { error ->
                    setState(SignupState.SignupError(error))
                }
            ).addTo(disposables)
    }

    override fun onEvent(event: SignupEvent) {
        when (event) {
            is SignupEvent.SignupFormFilled -> {
                val request = SignupRequest.createValidated(
                    event.firstName?.trim(),
                    event.lastName?.trim(),
                    event.email.trim(),
                    event.password.trim()
                )
                when (request) {
                    is None -> setState(SignupState.Idle)
                    is Some -> setState(SignupState.FormValid)
                }
            }
            is SignupEvent.EmailCheckRequested -> {
                // Loading is set before validation, so invalid input gives Loading followed by
                // SignupError.
                setState(SignupState.Loading)
                val request = SignupRequest.createValidated(
                    event.firstName?.trim(),
                    event.lastName?.trim(),
                    event.email.trim(),
                    event.password.trim()
                )
                when (request) {
                    is None -> setState(SignupState.SignupError(Throwable("Empty request!")))
                    is Some -> checkEmail(request.t)
                }
            }
        }.exhaustive
    }
}
