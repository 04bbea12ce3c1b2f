/*
 * Closed set of login outcomes, where success and failure carry the AuthType used and failures
 * also carry the error.
 */
package com.mi.great.features.localesetting

sealed class LoginState {
    object Cancelled : LoginState()
    object Loading : LoginState()
    data class LoginSuccessful(val type: AuthType) : LoginState()
    data class LoginFailed(val type: AuthType, val error: Throwable) : LoginState()
    /**
     * Unlike LoginFailed, this carries no AuthType.
     */
    data class UserAcceptanceFailed(val error: Throwable) : LoginState()
}
