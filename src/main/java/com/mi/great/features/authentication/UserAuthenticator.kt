/*
 * Defines the authentication contract and its request types. LoginRequest and SignupRequest are
 * built through createValidated, which wraps the raw strings with Email.create and
 * Password.create. It then combines the resulting Options with Arrow's mapN, so a request exists
 * only when every checked field is valid. The Single-returning methods cover email, social and
 * anonymous login or signup, email checks, email verification and logout.
 */
package com.mi.great.features.authentication

import arrow.core.Option
import arrow.core.Tuple2
import arrow.core.Tuple4
import arrow.core.extensions.option.apply.mapN
import arrow.core.some
import com.mi.great.features.validation.Email
import com.mi.great.features.validation.Password
import com.mi.great.user.domain.User
import io.reactivex.Single

interface UserAuthenticator {
    data class LoginRequest
    constructor(
        // this is the email
        val email: Email,
        val password: Password){
        companion object {
            /**
             * Example: if Password.create gives none for a valid email, the result is none; only
             * when both create calls give Some does mapN reach Factory.
             */
            fun createValidated(email: String,
                                password: String): Option<LoginRequest> {
                return mapN(
                        Email.create(email),
                        Password.create(password), Factory
                )
            }
            /**
             * Adapts mapN's tuple to the constructor; the destructuring order follows the order of
             * the mapN arguments.
             */
            private object Factory:(Tuple2<Email, Password>) -> LoginRequest {
                override fun invoke(vals: Tuple2<Email, Password>): LoginRequest {
                    val (email, password) = vals
                    return LoginRequest(
                            email,
                            password
                    )
                }
            }

        }
    }
    data class SignupRequest
    constructor(
            val firstname: String?,
            val lastname: String?,
            val email: Email,
            val password: Password){
        companion object {
            fun createValidated(firstname: String?,
                                lastname: String?,
                                 email: String,
                                password: String): Option<SignupRequest> {
                // The names are wrapped with some() even when null, so they never make validation
                // fail; only the email and password decide the outcome.
                return mapN(
                        firstname.some(),
                        lastname.some(),
                        Email.create(email),
                        Password.create(password), Factory
                )
            }

            object Factory: (Tuple4<String?, String?, Email, Password>) -> SignupRequest {
                override fun invoke(vals: Tuple4<String?, String?, Email, Password>): SignupRequest {
                    val (firstname, lastname, email, password) = vals
                    return SignupRequest(
                            firstname,
                            lastname,
                            email,
                            password
                    )
                }
            }


        }
    }
    /**
     * Has no createValidated, so none of its fields are checked here.
     */
    data class SocialSignupRequest
    constructor(
            val firstname: String?,
            val lastname: String?,
            val id: String,
            val token: String,
            val avatar: String?,
            val languages: List<String>,
            val countries: List<String>
        ){

    }
    /**
     * The two possible outcomes of checkEmail.
     */
    sealed class EmailCheckResult {
        object EmailAlreadyRegistered: EmailCheckResult()
        object EmailAvailable: EmailCheckResult()
    }
    fun loginWithEmail(request: UserAuthenticator.LoginRequest,
                       installUUID: String): Single<out User>
    fun logout(): Single<Boolean>

    fun checkEmail(email: String): Single<out EmailCheckResult>

    fun signupSocial(type: String,
                     request: UserAuthenticator.SocialSignupRequest,
                     installUUID: String): Single<out User>

    fun signupAnonymous(languages: List<String>,
                        countries: List<String>,
                        installUUID: String): Single<out User>

    fun loginSocial(type: String,
                    id: String, token: String,
                    installUUID: String): Single<out User>

    /**
     * Returns the narrower UnverifiedEmailUser type, so any implementation must produce that
     * subtype.
     */
    fun signupEmail(request: UserAuthenticator.SignupRequest,
                    languages: List<String>,
                    countries: List<String>,
                    installUUID: String): Single<User.UnverifiedEmailUser>

    /**
     * Takes a verification token and yields a VerifiedEmailUser.
     */
    fun validateEmail(token: String): Single<User.VerifiedEmailUser>

}
