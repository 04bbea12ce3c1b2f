/*
 * Outcomes a login flow reports. SignupSuccessful carries the Facebook id, token, names and
 * avatar; the names and avatar may be null.
 */
package com.mi.great.features.auth.login

import android.net.Uri

sealed class LoginState {
    data class Error(val error: Throwable): LoginState()
    object InProgress : LoginState()
    object Cancelled : LoginState()
    object Completed : LoginState()
    data class SignupSuccessful(val id: String,
                                val firstName: String?,
                                val lastName: String?,
                                val avatarUrl: Uri?,
                                val token: String): LoginState()
}
