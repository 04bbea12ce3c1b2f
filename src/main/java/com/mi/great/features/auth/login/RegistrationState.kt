/*
 * States the Google auth presenter emits: progress, finished login, sign-up data holding the
 * Firebase token, or a failure.
 */
package com.mi.great.features.auth.login

import android.net.Uri

sealed class RegistrationState {

    object Loading: RegistrationState()
    object LoggedIn: RegistrationState()
    data class SignupSuccessful(val id: String, val firstName: String?, val lastName: String?, val avatarUrl: Uri?, val token: String): RegistrationState()
    data class Error(val error:Throwable): RegistrationState()

}
