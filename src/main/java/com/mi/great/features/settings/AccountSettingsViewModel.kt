/*
 * Turns account settings events into states: handleEvent routes each event to a private method,
 * which sets Loading where needed, calls UserRepository or UserSession through RxJava and sets a
 * result state on the injected scheduler. Every subscription is added to the inherited
 * disposables. loadUser maps each User subtype to its own account state. Sign-out first starts a
 * Google client sign-out for a Google user and then logs out of the session.
 */
package com.mi.great.features.settings

import android.annotation.SuppressLint
import android.app.Activity
import arrow.core.None
import arrow.core.Some
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.mi.great.base.BaseViewModel
import com.mi.great.data.UserRepository
import com.mi.great.d.auth.UserSession
import com.mi.great.user.domain.User
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class AccountSettingsViewModel(
    private val userSettingsUseCase: UserSession,
    private val userUseCase: UserRepository,
    private val scheduler: Scheduler
) : BaseViewModel<AccountSettingsState, AccountSettingsEvent>() {

    /**
     * The lint check is suppressed for this subscribe. Errors are only logged; the state is left
     * as it is.
     */
    @SuppressLint("RxSubscribeOnError")
    private fun loadUser() {

        Timber.v("loading user!")

        setState(AccountSettingsState.Loading)

        // Results are observed on the injected scheduler, so every setState in the callbacks runs
        // there.
        userUseCase.observeUser()
            .observeOn(scheduler)
            .subscribe({
                when (it) {
                    is None -> {
                        Timber.w("loaded empty user in SettingsViewModel")
                        setState(AccountSettingsState.NoAccount)
                    }
                    is Some -> it.t.let { user ->
                        Timber.d("loaded user: %s", user)
                        // Because the when is the receiver of exhaustive it is an expression, so
                        // the compiler requires a branch for each User subtype.
                        when(user) {
                            is User.AnonymousUser -> setState(AccountSettingsState.AnonymousAccount(user))
                            is User.UnverifiedEmailUser -> setState(
                                AccountSettingsState.UnverifiedEmailAccount(user)
                            )
                            is User.VerifiedEmailUser -> setState(
                                AccountSettingsState.VerifiedEmailAccount(user)
                            )
                            is User.FacebookUser -> setState(AccountSettingsState.FacebookAccount(user))
                            is User.GoogleUser -> setState(AccountSettingsState.GoogleAccount(user))
                        }.exhaustive
                    }
                }
            }, {
                Timber.e(it, "error loading user!")
            })
            .addTo(disposables)
    }

    /**
     * Sets no Loading itself, unlike loadUser and requestPasswordChange, because signOut sets it
     * before calling here; success maps to LoggedOut and any error to LogOutError.
     */
    private fun logOut() {


        userSettingsUseCase.logout()
            .observeOn(scheduler)
            .subscribe({
                Timber.i("user logged out!")
                setState(AccountSettingsState.LoggedOut)
            }, {
                Timber.e(it, "error logging out user!")
                setState(AccountSettingsState.LogOutError)
            }).addTo(disposables)
    }

    /**
     * The Google client sign-out task is started and not awaited, and session logout runs right
     * after it for every user type.
     */
    private fun signOut(user: User, activity: Activity) {
        setState(AccountSettingsState.Loading)

        if (user is User.GoogleUser) {
            GoogleSignIn.getClient(
                activity,
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
            )
                .signOut()
        }

        logOut()
    }

    private fun requestPasswordChange() {
        Timber.v("requesting password change!")

        setState(AccountSettingsState.Loading)

        // On success the view gets PasswordChangeRequestSent; on error it gets PasswordChangeError
        // after the error is logged.
        userSettingsUseCase.requestPasswordChange()
            .observeOn(scheduler)
            .subscribe({
                setState(AccountSettingsState.PasswordChangeRequestSent)
            }, {
                Timber.e(it, "error requesting password change!")
                setState(AccountSettingsState.PasswordChangeError)
            })
            .addTo(disposables)
    }

    fun handleEvent(event: AccountSettingsEvent) {

        // LogOutRequested goes through signOut rather than logOut directly, so Google users are
        // also signed out of the Google client.
        when (event) {
            is AccountSettingsEvent.LogOutRequested -> signOut(event.user, event.activity)
            is AccountSettingsEvent.LoadUser -> loadUser()
            is AccountSettingsEvent.RequestPasswordChange -> requestPasswordChange()
        }.exhaustive

    }

}
