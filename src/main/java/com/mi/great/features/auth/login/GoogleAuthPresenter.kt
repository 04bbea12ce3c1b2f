/*
 * Drives Google login and sign-up through Firebase and publishes progress as RegistrationState
 * through setState. Events enter through handleEvent: the login and sign-up starters emit Loading,
 * then either reuse an unexpired cached Google account or open the Google sign-in screen with a
 * request code that records which flow was asked for. The caller must forward that screen's result
 * as an ActivityResult event, which routes it back by code. Both paths meet in
 * authenticateWithFirebase, which swaps the Google ID token for a Firebase session and token, then
 * either calls the login use case or emits SignupSuccessful.
 */
package com.mi.great.features.auth.login

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.mi.great.R
import com.mi.great.base.BaseViewModel
import com.mi.great.features.user.GoogleUserUseCase
import com.mi.great.util.KeyValueStore
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class GoogleAuthPresenter(private val userUseCase: GoogleUserUseCase,
                          private val scheduler: Scheduler,
                          resources: Resources,
                          private val storage: KeyValueStore): BaseViewModel<RegistrationState, LoginLaunchEvent>() {

    /**
     * Built once per presenter and used only by launchGoogleSignIn; requestIdToken is what makes
     * the returned account carry the idToken that every later step dereferences with !!.
     */
    private val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(resources.getString(R.string.google_server_client_id))
            .requestProfile()
            .requestId()
            .requestEmail()
            .build()

    fun handleEvent(event: LoginLaunchEvent) {

        // Using the when as the receiver of exhaustive makes it an expression, so a new
        // LoginLaunchEvent subtype without a branch here fails to compile.
        when (event) {
            is LoginLaunchEvent.ShowSignup -> startSignUp(event.activity)
            is LoginLaunchEvent.ShowLogin -> startLogin(event.activity)
            is LoginLaunchEvent.ActivityResult -> handleActivityResult(event.activity, event.requestCode, event.data)
        }.exhaustive

    }

    /**
     * startLogin launches with RC_LOGIN, so that code routes to login. Any other code is only
     * logged and emits no state.
     */
    private fun handleActivityResult(activity: Activity, requestCode: Int, data: Intent?) {
        when (requestCode) {
            RC_LOGIN -> handleGoogleSignInResult(activity, data, isSignUp = false)
            RC_SIGN_UP -> handleGoogleSignInResult(activity, data, isSignUp = true)
            else -> Timber.w("Unexpected Google request code is: $requestCode")
        }
    }

    /**
     * getResult rethrows a failed sign-in task as ApiException, and the general catch also takes a
     * missing idToken from the !!; either way Loading is replaced by Error, while isSignUp is
     * carried unchanged into Firebase auth.
     */
    private fun handleGoogleSignInResult(activity: Activity, intent: Intent?, isSignUp: Boolean) {

        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(intent)
                    .getResult(ApiException::class.java)

            val idToken = account.idToken!!

            authenticateWithFirebase(activity, idToken, isSignUp)
        }
        catch (e: ApiException) {
            Timber.e(e, "error during google registration")
            setState(RegistrationState.Error(e))
        }
        catch (e: Exception) {
            Timber.e(e, "error getting google registration data")
            setState(RegistrationState.Error(e))
        }

    }

    /**
     * The user id is the Firebase uid and idToken is the Firebase ID token fetched in
     * authenticateWithFirebase, not the Google one; the result is moved onto the injected
     * scheduler before setState, and the subscription is kept in disposables.
     */
    private fun login(user: FirebaseUser, idToken: String) {

        val userId = user.uid

        userUseCase.login(userId, idToken)
                .observeOn(scheduler)
                .subscribe(
                        { setState(RegistrationState.LoggedIn) },
                        { setState(RegistrationState.Error(it)) }
                )
                .addTo(disposables)

    }

    /**
     * No backend call happens here: the Firebase displayName goes whole into firstName, lastName
     * is always empty, and displayName and photoUrl may be null, matching the nullable fields of
     * SignupSuccessful.
     */
    private fun signUp(user: FirebaseUser, idToken: String) {

        // A freshly created account has never posted
        storage.putBoolean("NEVER_POSTED", true)

        val userId = user.uid
        val firstName = user.displayName
        val lastName = ""
        val avatarUrl = user.photoUrl

        setState(RegistrationState.SignupSuccessful(userId, firstName, lastName, avatarUrl, idToken))

    }

    /**
     * With no earlier Google sign-in, getLastSignedInAccount returns null, so the sign-in screen
     * opens with RC_LOGIN and the state stays Loading until the ActivityResult event arrives.
     */
    private fun startLogin(activity: Activity) {

        setState(RegistrationState.Loading)

        val account = GoogleSignIn.getLastSignedInAccount(activity)

        if (account == null || account.isExpired) {
            Timber.i("executing google login with new registration")
            launchGoogleSignIn(activity, RC_LOGIN)
        } else {
            Timber.i("executing google login with the last used account")
            val idToken = account.idToken!!

            authenticateWithFirebase(
                    activity = activity,
                    googleIdToken = idToken,
                    isSignUp = false
            )
        }

    }

    /**
     * Mirrors startLogin except for RC_SIGN_UP and isSignUp = true, so a user with a valid cached
     * account goes straight to Firebase and ends in SignupSuccessful.
     */
    private fun startSignUp(activity: Activity) {

        setState(RegistrationState.Loading)

        val account = GoogleSignIn.getLastSignedInAccount(activity)


        if (account == null || account.isExpired) {
            Timber.i("executing google signup with new registration")
            launchGoogleSignIn(activity, RC_SIGN_UP)
        } else {
            Timber.i("executing google signup with the last used account")
            val idToken = account.idToken!!

            authenticateWithFirebase(
                    activity = activity,
                    googleIdToken = idToken,
                    isSignUp = true
            )
        }

    }

    /**
     * Two chained Task steps, both with listeners scoped to the activity, which the Tasks API
     * removes when that activity stops; in that case neither step emits a state.
     */
    private fun authenticateWithFirebase(activity: Activity, googleIdToken: String, isSignUp: Boolean) {

        val auth = Firebase.auth

        // The second argument is the access token, left null because only the ID token is used.
        val credential = GoogleAuthProvider.getCredential(googleIdToken, null)

        auth.signInWithCredential(credential)
                .addOnCompleteListener(activity) {

                    if (it.isSuccessful && auth.currentUser != null) {

                        Timber.i("firebase auth successful, fetching token")

                        // forceRefresh = false returns the cached Firebase token unless it has
                        // expired.
                        auth.currentUser!!.getIdToken(false).addOnCompleteListener(activity) { tokenResult ->

                        if(tokenResult.isSuccessful && tokenResult.result?.token != null) {

                            val token = tokenResult.result?.token

                            if (isSignUp) {
                                signUp(auth.currentUser!!, token!!)
                            } else {
                                login(auth.currentUser!!, token!!)
                            }

                        } else {

                            Timber.w(tokenResult.exception, "firebase token getting error")
                            setState(RegistrationState.Error(tokenResult.exception ?: IllegalStateException("firebase token unavailable")))

                        }
                        }

                    }
                    else {

                        Timber.w(it.exception, "firebase auth with google error")
                        setState(RegistrationState.Error(it.exception!!))

                    }
                }
    }

    /**
     * The result comes back through the activity's onActivityResult with this same code, which is
     * how handleActivityResult tells login from sign-up.
     */
    private fun launchGoogleSignIn(activity: Activity, code: Int) {
        val client = GoogleSignIn.getClient(activity, signInOptions)
        val signInIntent = client.signInIntent
        activity.startActivityForResult(signInIntent, code)
    }

    /**
     * The two codes must differ; if they were equal, the RC_LOGIN branch would take every result
     * and sign-up would never be reached.
     */
    companion object {
        private const val RC_LOGIN = 6969
        private const val RC_SIGN_UP = 9696
    }

}
