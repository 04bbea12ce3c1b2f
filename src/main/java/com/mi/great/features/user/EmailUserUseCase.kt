/*
 * Wraps UserAuthenticator for email accounts: email availability checks, login, unverified sign-up
 * and email verification. Login and sign-up first read the install ID lazily inside fromCallable,
 * send it with the request, and verify the notification subscription only after success. Email
 * checks and verification go straight to the authenticator without the install ID.
 */
package com.mi.great.features.user

import com.mi.great.data.InstallIdProvider
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.authentication.UserAuthenticator.EmailCheckResult
import com.mi.great.features.authentication.UserAuthenticator.LoginRequest
import com.mi.great.features.authentication.UserAuthenticator.SignupRequest
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.user.domain.User
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class EmailUserUseCase(private val userContract: UserAuthenticator,
                       private val installIdProvider: InstallIdProvider,
                       private val userNotificationManager: NotificationSubscriptionManager) {

    fun checkEmail(request: SignupRequest): Single<out EmailCheckResult> {

        return userContract.checkEmail(request.email.value)
                .flatMap(EmailCheckResultMapper)

    }

    fun loginWithEmail(request: LoginRequest): Single<out User> {

        return Single.fromCallable { installIdProvider.getInstallId() }
                .flatMap { userContract.loginWithEmail(request, it) }
                .doOnSuccess { userNotificationManager.verifySubscription() }

    }

    fun registerUnverifiedEmail(request: SignupRequest, languages: List<String>, countries: List<String>): Single<User.UnverifiedEmailUser> {

        return Single.fromCallable { installIdProvider.getInstallId() }
                .flatMap { userContract.signupEmail(request, languages, countries, it) }
                .doOnSuccess { userNotificationManager.verifySubscription() }

    }

    /**
     * Unlike login and sign-up, this reads no install ID and triggers no subscription check.
     */
    fun verifyEmail(token: String): Single<User.VerifiedEmailUser> {

        return userContract.validateEmail(token)

    }

    /**
     * Re-wraps each result unchanged, so the Single from checkEmail keeps its value; the when has
     * no else, so each EmailCheckResult subtype needs its own branch here.
     */
    private object EmailCheckResultMapper: Function<EmailCheckResult, SingleSource<out EmailCheckResult>> {
        override fun apply(type: EmailCheckResult): SingleSource<out EmailCheckResult> {
            return when (type) {
                is EmailCheckResult.EmailAlreadyRegistered -> Single.just(type)
                is EmailCheckResult.EmailAvailable -> Single.just(type)
            }
        }
    }

}
