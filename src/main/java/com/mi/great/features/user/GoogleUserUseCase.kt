/*
 * Runs Google login and sign-up through the shared social endpoints with the provider string
 * "google". The install ID is read on subscription and sent with each call, and the notification
 * subscription is verified only on success.
 */
package com.mi.great.features.user

import com.mi.great.data.InstallIdProvider
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.authentication.UserAuthenticator.SocialSignupRequest
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.user.domain.User
import io.reactivex.Single

class GoogleUserUseCase(private val userContract: UserAuthenticator,
                        private val installIdProvider: InstallIdProvider,
                        private val userNotificationManager: NotificationSubscriptionManager) {

    /**
     * GoogleAuthPresenter passes the Firebase uid and Firebase ID token here, so a thrown
     * install-ID read reaches its error handler as Error.
     */
    fun login(id: String, token: String): Single<out User> = Single.fromCallable { installIdProvider.getInstallId() }
            .flatMap { userContract.loginSocial("google", id, token, it) }
            .doOnSuccess { userNotificationManager.verifySubscription() }

    fun registerWithGoogle(request: SocialSignupRequest): Single<out User> = Single.fromCallable { installIdProvider.getInstallId() }
            .flatMap { userContract.signupSocial("google", request, it) }
            .doOnSuccess { userNotificationManager.verifySubscription() }

}
