/*
 * Internal closed set of signup requests, one per AuthType plus Idle, where every request carries
 * language and country lists.
 */
package com.mi.great.features.localesetting

internal sealed class SignupAction {
    /**
     * Holds no data, unlike every other case.
     */
    object Idle : SignupAction()
    data class AnonymousSignupRequested(
            val languages: List<String>,
            val countries: List<String>
    ) : SignupAction()
    /**
     * Names may be null, but email and password must be non-null.
     */
    data class EmailSignupRequested(
            val languages: List<String>,
            val countries: List<String>,
            val firstName: String?,
            val lastName: String?,
            val email: String,
            val password: String
    ) : SignupAction()
    data class FacebookSignupRequested(
            val languages: List<String>,
            val countries: List<String>,
            val firstName: String?,
            val lastName: String?,
            val id: String,
            val token: String,
            val avatar: String?
    ) : SignupAction()
    /**
     * Its fields match FacebookSignupRequested, but as a separate data class it never compares
     * equal to that case, even with identical values.
     */
    data class GoogleSignupRequested(
            val languages: List<String>,
            val countries: List<String>,
            val firstName: String?,
            val lastName: String?,
            val id: String,
            val token: String,
            val avatar: String?
    ) : SignupAction()
}
