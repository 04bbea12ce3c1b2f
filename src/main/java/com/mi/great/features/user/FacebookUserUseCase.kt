package com.mi.great.features.user

import com.mi.great.data.InstallIdProvider
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.authentication.UserAuthenticator.SocialSignupRequest
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.user.domain.User
import f.a.l_2

/**
 * The literal "facebook" selects the provider in both loginSocial and signupSocial, and the
 * install id is read before either call.
 */
class FacebookUserUseCase(private val userContract: UserAuthenticator,
                          private val installIdProvider: InstallIdProvider,
                          private val userNotificationManager: NotificationSubscriptionManager) {

    /**
     * The login result is followed by the notification subscription check.
     */
    fun loginWithFacebook(id: String, token: String): l_2<out User> = l_2.l { installIdProvider.getInstallId() }
            .j { userContract.loginSocial("facebook", id, token, it) }
            .f { userNotificationManager.verifyNotificationSubscription() }

    fun registerWithFacebook(request: SocialSignupRequest): l_2<out User> = l_2.l { installIdProvider.getInstallId() }
            .j { userContract.signupSocial("facebook", request, it) }
            .f { userNotificationManager.verifyNotificationSubscription() }

}
