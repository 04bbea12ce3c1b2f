/*
 * Events from the signup form: SignupFormFilled asks SignupViewModel only to validate, while
 * EmailCheckRequested validates and then checks the email.
 */
package com.mi.great.features.authentication.ui.signup

sealed class SignupEvent {
    data class SignupFormFilled(
        val firstName: String?,
        val lastName: String?,
        val email: String,
        val password: String
    ) : SignupEvent()

    data class EmailCheckRequested(
        val firstName: String?,
        val lastName: String?,
        val email: String,
        val password: String
    ) : SignupEvent()
}
