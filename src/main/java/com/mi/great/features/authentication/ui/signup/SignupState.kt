/*
 * Outcomes SignupViewModel emits: validation gives Idle or FormValid, and an email check gives
 * Loading, then SignupEmailCanRegister, EmailTaken or SignupError.
 */
package com.mi.great.features.authentication.ui.signup

sealed class SignupState {
    object Idle : SignupState()
    object Loading : SignupState()
    object FormValid : SignupState()
    data class SignupError(val error: Throwable) : SignupState()
    data class SignupEmailCanRegister(
        val firstName: String?,
        val lastName: String?,
        val email: String,
        val password: String
    ) : SignupState()

    object EmailTaken : SignupState()
}
