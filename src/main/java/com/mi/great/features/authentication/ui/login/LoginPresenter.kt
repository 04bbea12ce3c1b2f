/*
 * Turns login screen events into LoginState values for the view. Form edits only validate the
 * trimmed credentials and switch between Idle and Ready. A login request sets Loading, validates
 * again and logs in. It then routes the user by consulting country, fetching and storing the
 * consultancy steps before reporting Success. Password resets take their own path to a sent or
 * error state, and every result is observed on the injected scheduler.
 */
package com.mi.great.features.authentication.ui.login

import com.mi.great.base.BaseViewModel
import com.mi.great.util.exhaustive
import com.mi.great.features.CommunityRepository
import com.mi.great.features.authentication.UserAuthenticator.LoginRequest
import com.mi.great.features.user.EmailUserUseCase
import com.mi.great.features.user.PasswordResetUseCase
import com.mi.great.features.consultancy.access.ConsultancyPreferences
import com.mi.great.user.domain.User
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class LoginPresenter(
    private val emailUserUseCase: EmailUserUseCase,
    private val forgotPasswordUseCase: PasswordResetUseCase,
    private val featureManager: CommunityRepository,
    private val consultancyStorage: ConsultancyPreferences,
    private val scheduler: Scheduler
) : BaseViewModel<LoginState, LoginEvent>() {

    /**
     * Guards the consultancy-steps fetch so only one runs at a time; it starts disposed so the
     * first fetch is allowed.
     */
    private var featureFlagSubscription: Disposable

    init {
        setState(LoginState.Idle)
        featureFlagSubscription = Disposables.disposed()
    }

    /**
     * A null or empty consultingCountry ends the flow at NoConsultancy without any fetch.
     */
    private fun routeUser(user: User) {
        if(!user.consultingCountry.isNullOrEmpty())
            loadConsultancy(user.consultingCountry!!)
        else
            setState(LoginState.NoConsultancy)
    }

    private fun requestPasswordReset(email: String) {
        Timber.v("requesting password reset: $email")
        setState(LoginState.Loading)
        forgotPasswordUseCase.requestPasswordReset(email)
            .observeOn(scheduler)
            .subscribe({ setState(LoginState.ForgotPasswordRequestSent(email)) },
                { error -> setState(LoginState.ForgotPasswordRequestError(error)) })
            .addTo(disposables)
    }

    /**
     * The caller has already set Loading. On success the user goes to routeUser, so Success comes
     * only after the consultancy step, while a failure goes straight to Error.
     */
    private fun performLogin(loginRequest: LoginRequest) {
        Timber.i("executing login")
        emailUserUseCase.loginWithEmail(loginRequest)
            .observeOn(scheduler)
            .subscribe({
                           user -> this.routeUser(user)
                       },
                       {
                           error -> setState(LoginState.Error(error))
                       })
            .addTo(disposables)
    }

    private fun loadConsultancy(country: String) {
        //only start a new request when no previous one is still running
        if (featureFlagSubscription.isDisposed) {
            featureFlagSubscription = featureManager.getConsultancySteps(country)
                .observeOn(scheduler)
                .subscribe({ arrayOfTopics ->
                    val topicList = ArrayList<String>()
                    topicList.addAll(arrayOfTopics)
                    // Steps are saved before Success is emitted, so anything reacting to Success
                    // can already read them.
                    consultancyStorage.saveCreationSteps(topicList)
                    setState(LoginState.Success)
                },
                { error -> setState(LoginState.Error(error)) })
                .addTo(disposables)
        }
    }

    override fun onEvent(event: LoginEvent) {
        when(event) {
            is LoginEvent.LoginFormFilled -> { //validate the form
                // Uses the same trimmed validation as a login request, so surrounding whitespace
                // never changes the outcome; invalid input drops back to Idle.
                LoginRequest.createValidated(event.email.trim(), event.password.trim())
                    .fold({ setState(LoginState.Idle) }, { setState(LoginState.Ready) })

            }

            is LoginEvent.ForgotPasswordRequested -> { //send password reset request
                requestPasswordReset(event.email)
            }

            is LoginEvent.EmailLoginRequested -> { //validate, then log in
                setState(LoginState.Loading)
                LoginRequest.createValidated(event.email.trim(), event.password.trim())
                    .fold({
                        // Loading was already set above, so a validation failure must emit Error
                        // or the screen would stay in Loading.
                        setState(LoginState.Error(Throwable("Empty request!")))
                    }, {
                        performLogin(it)
                    })

            }
        }.exhaustive
    }
}
