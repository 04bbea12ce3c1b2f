/*
 * Drives the sign-up flow after the locale choice. handleEvent turns each SignupAction into an
 * anonymous, email, Facebook or Google registration, or into accepting the terms for Idle, and
 * reports progress through LoginState. Each registration passes the chosen language and country
 * codes to its use case. Then loadCountryForUser picks the consulting country, and
 * loadUserFeatures fetches the consultancy steps, stores them and reports success. Every
 * subscription runs on the injected scheduler and is added to the shared disposables, which are
 * disposed in onCleared.
 */
package com.mi.great.features.localesetting

import android.content.res.Resources
import arrow.core.None
import arrow.core.Some
import com.mi.great.R
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserSession
import com.mi.great.features.CommunityRepository
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.user.CreateUserUseCase
import com.mi.great.features.user.EmailUserUseCase
import com.mi.great.features.user.FacebookUserUseCase
import com.mi.great.features.user.GoogleUserUseCase
import com.mi.great.features.consultancy.access.ConsultancyPreferences
import com.mi.great.user.domain.User
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

internal class LocaleSettingPresenter(
    private val anonymousUserLoginUseCase: CreateUserUseCase,
    private val emailUserUseCase: EmailUserUseCase,
    private val facebookUserUseCase: FacebookUserUseCase,
    private val googleUserUseCase: GoogleUserUseCase,
    private val userSettingsUseCase: UserSession,
    private val featureManager: CommunityRepository,
    private val consultancyStorage: ConsultancyPreferences,
    private val resources: Resources,
    private val scheduler: Scheduler

) : BaseViewModel<LoginState, SignupAction>() {

    /**
     * All four registration paths share this field, so while one registration is pending, any new
     * registration request is ignored. It starts out disposed so the first request can run.
     */
    private var loginDisposable: Disposable = Disposables.disposed()

    private var termsDisposable: Disposable = Disposables.disposed()

    private var featureDisposable: Disposable = Disposables.disposed()

    /**
     * Disposing the shared container stops any pending request, so its callbacks no longer set
     * state after the presenter is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    // =======================
    // Events - Intent
    // =======================

    fun handleEvent(event: SignupAction) {
        // Idle is the one action that does not register a user; instead it records acceptance of
        // the terms.
        val change = when (event) {
            SignupAction.Idle -> {
                acceptTermsAndConditions()
            }

            is SignupAction.AnonymousSignupRequested -> {
                loginAnonymously(event.languages, event.countries)
            }

            is SignupAction.EmailSignupRequested -> {
                validateAndSignUpWithEmail(event.languages, event.countries, event.firstName, event.lastName, event.email, event.password)
            }

            is SignupAction.FacebookSignupRequested -> {
                signUpWithFacebook(event.languages, event.countries, event.firstName, event.lastName, event.id, event.token, event.avatar)
            }

            is SignupAction.GoogleSignupRequested -> {
                signUpWithGoogle(event.languages, event.countries, event.firstName, event.lastName, event.id, event.token, event.avatar)
            }

        }.exhaustive
    }

    // =======================
    // Actions
    // =======================

    private fun acceptTermsAndConditions() {
        // The check skips a second acceptance while one is in flight. On success the state becomes
        // Cancelled rather than a success state, and a failure becomes UserAcceptanceFailed.
        if (termsDisposable.isDisposed) {
            setState(LoginState.Loading)
            // The accepted version number comes from an integer resource, so changing it needs no
            // code change here.
            termsDisposable = userSettingsUseCase.acceptTerms(resources.getInteger(R.integer.terms_and_conditions_privacy_policy_version))
                .subscribeOn(scheduler)
                .subscribe({
                    setState(LoginState.Cancelled)
                }, {
                    setState(LoginState.UserAcceptanceFailed(it))
                })
            disposables.add(termsDisposable)
        }
    }

    private fun loadCountryForUser(user: User?, authType: AuthType) {
        // A user with a consulting country loads that country's steps. A null user, which the
        // anonymous path passes, loads with a single-space country string. A user without a
        // country fails the login.
        when {
            user?.consultingCountry != null -> loadUserFeatures(user.consultingCountry!!, authType)
            user == null -> loadUserFeatures(" ", authType)
            else -> setState(LoginState.LoginFailed(authType, Throwable("Error on user consulting country")))
        }
    }

    private fun signUpWithEmail(singupRequest: UserAuthenticator.SignupRequest, languages: List<String>, countries: List<String>) {
        // Unlike the other paths, Loading is not set here because validateAndSignUpWithEmail has
        // already set it.
        if (loginDisposable.isDisposed) {
            loginDisposable = emailUserUseCase.registerUnverifiedEmail(singupRequest, languages, countries)
                .subscribeOn(scheduler)
                .subscribe({
                    loadCountryForUser(it, AuthType.Email)
                }, {
                    setState(LoginState.LoginFailed(AuthType.Email, it))
                })
            disposables.add(loginDisposable)
        }
    }

    private fun loadUserFeatures(it: String, authType: AuthType) {
        // A second feature load is skipped while one is pending. The fetched steps are copied into
        // an ArrayList before saving, and the state becomes LoginSuccessful only after saving.
        if (featureDisposable.isDisposed) {
            featureDisposable = featureManager.getConsultancySteps(it)
                .subscribeOn(scheduler)
                .subscribe({ uuid ->
                    consultancyStorage.saveCreationSteps(ArrayList(uuid))
                    setState(LoginState.LoginSuccessful(authType))
                }, {
                    setState(LoginState.LoginFailed(authType, it))
                }).addTo(disposables)
        }
    }

    private fun loginAnonymously(languages: List<String>, countries: List<String>) {
        if (loginDisposable.isDisposed) {
            setState(LoginState.Loading)
            loginDisposable = anonymousUserLoginUseCase.createUser(languages, countries)
                .subscribeOn(scheduler)
                .subscribe({
                    // The anonymous path ignores the created result and passes null, which makes
                    // loadCountryForUser use the single-space country.
                    loadCountryForUser(null, AuthType.Anonymous)
                }, {
                    setState(LoginState.LoginFailed(AuthType.Anonymous, it))
                })
            disposables.add(loginDisposable)
        }
    }

    private fun validateAndSignUpWithEmail(
        languages: List<String>,
        countries: List<String>,
        firstName: String?,
        lastName: String?,
        email: String,
        password: String
    ) {
        // Loading is set before validation, so a rejected request moves straight from Loading to
        // LoginFailed.
        setState(LoginState.Loading)
        // Email and password are trimmed, as the sign-up form validated them and the login does.
        val signupRequest = UserAuthenticator.SignupRequest.createValidated(firstName, lastName, email.trim(), password.trim())
        when (signupRequest) {
            is None -> {
                // None means createValidated rejected the fields; this fixed message is reported
                // instead.
                setState(LoginState.LoginFailed(AuthType.Email, Throwable("Empty request!")))
            }
            is Some -> {
                signUpWithEmail(signupRequest.t, languages, countries)
            }
        }
    }

    private fun signUpWithFacebook(languages: List<String>, countries: List<String>, firstName: String?, lastName: String?, id: String, token: String, avatar: String?) {
        if (loginDisposable.isDisposed) {
            setState(LoginState.Loading)
            // The social request carries the provider's id, token and avatar together with the
            // chosen codes; the Google path builds the same request type.
            loginDisposable = facebookUserUseCase.registerWithFacebook(UserAuthenticator.SocialSignupRequest(firstName, lastName, id, token, avatar, languages, countries))
                .subscribeOn(scheduler)
                .subscribe({
                    loadCountryForUser(it, AuthType.Facebook)
                }, {
                    setState(LoginState.LoginFailed(AuthType.Facebook, it))
                })
            disposables.add(loginDisposable)
        }
    }

    private fun signUpWithGoogle(languages: List<String>, countries: List<String>, firstName: String?, lastName: String?, id: String, token: String, avatar: String?) {
        if (loginDisposable.isDisposed) {
            setState(LoginState.Loading)
            loginDisposable = googleUserUseCase.registerWithGoogle(UserAuthenticator.SocialSignupRequest(firstName, lastName, id, token, avatar, languages, countries))
                .subscribeOn(scheduler)
                .subscribe({
                    loadCountryForUser(it, AuthType.Google)
                }, {
                    setState(LoginState.LoginFailed(AuthType.Google, it))
                })
            disposables.add(loginDisposable)
        }
    }
}
