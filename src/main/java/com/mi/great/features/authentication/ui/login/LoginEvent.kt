/*
 * User actions the login screen sends to the presenter: form edits, login submissions and password
 * reset requests.
 */
package com.mi.great.features.authentication.ui.login

sealed class LoginEvent {
    data class ForgotPasswordRequested(val email: String): LoginEvent()
    data class EmailLoginRequested(val email: String, val password: String): LoginEvent()
    data class LoginFormFilled(val email: String, val password: String): LoginEvent()
}
