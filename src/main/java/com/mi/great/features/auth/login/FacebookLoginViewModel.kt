/*
 * Drives Facebook sign-in and turns its outcome into LoginState updates. A signup or login event
 * registers a callback on the shared CallbackManager and launches the SDK login. The host must
 * then forward its onActivityResult as an ActivityResult event for that callback to fire. On
 * success, trackers push the current token and profile into two subjects, and a zip waits for one
 * of each. Login sends them to the user use case, while signup hands them to the UI as
 * SignupSuccessful. The trackers are stopped in onCleared.
 */
package com.mi.great.features.auth.login

import android.annotation.SuppressLint
import android.app.Activity
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.mi.great.base.BaseViewModel
import com.mi.great.features.user.FacebookUserUseCase
import com.mi.great.util.KeyValueStore
import com.mi.great.util.exhaustive
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

class FacebookLoginViewModel(
        private val userUseCase: FacebookUserUseCase,
        private val storage: KeyValueStore
): BaseViewModel<LoginState, FacebookLoginEvent>() {

    /**
     * Routes forwarded activity results to whichever FacebookCallback loginWithFacebook or
     * signupWithFacebook registered last.
     */
    private val callbackManager = CallbackManager.Factory.create()

    /**
     * Replaced on each successful login or signup; kept so the previous tracker can be stopped
     * first, and stopped again in onCleared.
     */
    private var accessTokenTracker: AccessTokenTracker? = null
    private var profileTracker: ProfileTracker? = null

    /**
     * Behavior subjects replay their latest value, so firstOrError succeeds at once if a value
     * already arrived, or otherwise waits for the next one.
     */
    private val accessTokenSubject = BehaviorSubject.create<AccessToken>()
    private val profileSubject = BehaviorSubject.create<Profile>()

    /**
     * Using when as an expression through exhaustive makes the compiler reject it if a
     * FacebookLoginEvent subclass is left unhandled.
     */
    fun handleEvent(event: FacebookLoginEvent) {
        when (event) {
            is FacebookLoginEvent.SignupRequested -> signupWithFacebook(event.activity)
            is FacebookLoginEvent.LoginRequested -> loginWithFacebook(event.activity)
            is FacebookLoginEvent.ActivityResult -> callbackManager.onActivityResult(event.requestCode, event.resultCode, event.data)
        }.exhaustive
    }

    private fun loginWithFacebook(activity: Activity) {
        // InProgress is set before the SDK opens its UI; the callback below then moves the state
        // to Cancelled, Error or, after the backend call, Completed.
        setState(LoginState.InProgress)
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                setState(LoginState.Cancelled)
            }

            override fun onError(exception: FacebookException) {
                setState(LoginState.Error(exception))
            }

            override fun onSuccess(loginResult: LoginResult) {
                // Subscribed before setupTrackers seeds the subjects; if the profile is not loaded
                // yet, the zip waits until the profile tracker pushes one.
                Single.zip(profileSubject.firstOrError(), accessTokenSubject.firstOrError(),
                        BiFunction { profile: Profile, token: AccessToken -> profile to token })
                        .flatMap { (profile, accessToken) ->
                            userUseCase.loginWithFacebook(
                                    profile.id,
                                    accessToken.token
                            )
                        }
                        .subscribe({
                            // Completed is set only after the use case's login Single succeeds; a
                            // failure in either the zip or the backend call ends in Error instead.
                            setState(LoginState.Completed)
                        }, { setState(LoginState.Error(it)) })
                        .addTo(disposables)

                setupTrackers()
            }
        })
        // Requests only the public_profile and email read permissions; the result returns through
        // the activity's onActivityResult and the ActivityResult event.
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    private fun signupWithFacebook(activity: Activity) {
        setState(LoginState.InProgress)
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                setState(LoginState.Cancelled)
            }

            override fun onError(exception: FacebookException) {
                setState(LoginState.Error(exception))
            }

            @SuppressLint("RxSubscribeOnError")
            override fun onSuccess(loginResult: LoginResult) {
                // Unlike login, no backend call is made here: the profile and token go straight to
                // the UI inside SignupSuccessful.
                Single.zip(profileSubject.firstOrError(), accessTokenSubject.firstOrError(),
                        BiFunction { profile: Profile, token: AccessToken -> profile to token })
                        .subscribe { result ->
                            storage.putBoolean("NEVER_POSTED", true)
                            val id = result.first.id
                            val firstName = result.first.firstName
                            val lastName = result.first.lastName
                            // Asks the SDK for the profile picture URI at 320 by 320 pixels.
                            val avatarUrl = result.first.getProfilePictureUri(320, 320)
                            val token = result.second.token
                            setState(LoginState.SignupSuccessful(id, firstName, lastName, avatarUrl, token))
                        }
                        .addTo(disposables)

                setupTrackers()
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    // Seeds the subjects with the current token and profile and keeps them updated on changes.
    private fun setupTrackers() {
        // Current values are pushed first so a pending zip can finish even if no change event
        // follows; nulls are skipped because RxJava subjects reject null.
        AccessToken.getCurrentAccessToken()?.let { accessTokenSubject.onNext(it) }
        Profile.getCurrentProfile()?.let { profileSubject.onNext(it) }
        // Earlier trackers are stopped so that repeated logins don't leave several trackers
        // feeding the same subjects.
        accessTokenTracker?.stopTracking()
        profileTracker?.stopTracking()
        accessTokenTracker = object : AccessTokenTracker() {
            override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, currentAccessToken: AccessToken?) {
                currentAccessToken?.let { accessTokenSubject.onNext(it) }
            }
        }
        profileTracker = object : ProfileTracker() {
            override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile?) {
                currentProfile?.let { profileSubject.onNext(it) }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the trackers so they no longer push into the subjects of a cleared view model.
        accessTokenTracker?.stopTracking()
        profileTracker?.stopTracking()
    }
}
