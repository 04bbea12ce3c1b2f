package com.mi.great.features.user

import com.mi.great.data.InstallIdProvider
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.authentication.UserAuthenticator.EmailCheckResult
import com.mi.great.features.authentication.UserAuthenticator.LoginRequest
import com.mi.great.features.authentication.UserAuthenticator.SignupRequest
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.user.domain.User
import f.a.l_2
import f.a.p
import f.a.s.f_2

class EmailUserUseCase(private val userContract: UserAuthenticator,
                       private val installIdProvider: InstallIdProvider,
                       private val userNotificationManager: NotificationSubscriptionManager) {

    /**
     * Only the email value of the signup request is sent for the availability check.
     */
    fun checkEmail(request: SignupRequest): l_2<out EmailCheckResult> {

        return userContract.checkEmail(request.email.value)
                .j(EmailCheckResultMapper)

    }

    fun loginWithEmail(request: LoginRequest): l_2<out User> {

        return l_2.l { installIdProvider.getInstallId() }
                .j { userContract.loginWithEmail(request, it) }
                .f { userNotificationManager.verifyNotificationSubscription() }

    }

    fun registerUnverifiedEmail(request: SignupRequest, languages: List<String>, countries: List<String>): l_2<User.UnverifiedEmailUser> {

        return l_2.l { installIdProvider.getInstallId() }
                .j { userContract.signupEmail(request, languages, countries, it) }
                .f { userNotificationManager.verifyNotificationSubscription() }

    }

    /**
     * Unlike the other flows, verification reads no install id and chains no notification check.
     */
    fun verifyEmail(token: String): l_2<User.VerifiedEmailUser> {

        return userContract.validateEmail(token)

    }

    /**
     * Both result types pass through unchanged. The when has no else branch, so a new
     * EmailCheckResult subtype will not compile here until it is handled.
     */
    private object EmailCheckResultMapper: f_2<EmailCheckResult, p<out EmailCheckResult>> {
        override fun a(type: EmailCheckResult): p<out EmailCheckResult> {
            return when (type) {
                is EmailCheckResult.EmailAlreadyRegistered -> l_2.m(type)
                is EmailCheckResult.EmailAvailable -> l_2.m(type)
            }
        }
    }

}
