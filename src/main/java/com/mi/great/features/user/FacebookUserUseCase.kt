/*
 * Runs Facebook login and sign-up through the shared social endpoints with the provider string
 * "facebook". Each call first reads the install ID lazily on subscription, sends it along, and
 * checks the notification subscription only after success.
 */
package com.mi.great.features.user

import com.mi.great.data.InstallIdProvider
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.authentication.UserAuthenticator.SocialSignupRequest
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.user.domain.User
import io.reactivex.Single

class FacebookUserUseCase(private val userContract: UserAuthenticator,
                          private val installIdProvider: InstallIdProvider,
                          private val userNotificationManager: NotificationSubscriptionManager) {

    /**
     * id and token go to loginSocial exactly as given, with the install ID added as the last
     * argument.
     */
    fun loginWithFacebook(id: String, token: String): Single<out User> = Single.fromCallable { installIdProvider.getInstallId() }
            .flatMap { userContract.loginSocial("facebook", id, token, it) }
            .doOnSuccess { userNotificationManager.verifySubscription() }

    fun registerWithFacebook(request: SocialSignupRequest): Single<out User> = Single.fromCallable { installIdProvider.getInstallId() }
            .flatMap { userContract.signupSocial("facebook", request, it) }
            .doOnSuccess { userNotificationManager.verifySubscription() }

}
