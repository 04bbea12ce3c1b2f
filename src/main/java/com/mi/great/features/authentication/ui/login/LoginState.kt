/*
 * States the login screen can show: Idle and Ready while editing, Loading while waiting, then a
 * success, error or reset result.
 */
package com.mi.great.features.authentication.ui.login

sealed class LoginState {
    object Loading: LoginState()
    data class ForgotPasswordRequestSent(val email: String): LoginState()
    object Ready: LoginState()
    object Idle: LoginState()
    object NoConsultancy: LoginState()
    data class ForgotPasswordRequestError(val error: Throwable): LoginState()
    data class Error(val error: Throwable): LoginState()
    object Success: LoginState()
}
