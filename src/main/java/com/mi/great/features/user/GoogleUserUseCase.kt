package com.mi.great.features.user

import com.mi.great.data.InstallIdProvider
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.authentication.UserAuthenticator.SocialSignupRequest
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.user.domain.User
import f.a.l_2

class GoogleUserUseCase(private val userContract: UserAuthenticator,
                        private val installIdProvider: InstallIdProvider,
                        private val userNotificationManager: NotificationSubscriptionManager) {

    /**
     * GoogleAuthPresenter passes the Firebase uid as id and the Firebase ID token as token, not
     * Google's own values.
     */
    fun login(id: String, token: String): l_2<out User> = l_2.l { installIdProvider.getInstallId() }
            .j { userContract.loginSocial("google", id, token, it) }
            .f { userNotificationManager.verifyNotificationSubscription() }

    /**
     * The literal "google" selects the provider, and the install id is read before the signup
     * call.
     */
    fun registerWithGoogle(request: SocialSignupRequest): l_2<out User> = l_2.l { installIdProvider.getInstallId() }
            .j { userContract.signupSocial("google", request, it) }
            .f { userNotificationManager.verifyNotificationSubscription() }

}
