/*
 * Creates an anonymous account tied to this install, passing the chosen languages and countries,
 * then checks the notification subscription after success.
 */
package com.mi.great.features.user

import com.mi.great.data.InstallIdProvider
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.user.domain.User
import io.reactivex.Single

class CreateUserUseCase(private val userContract: UserAuthenticator,
                        private val installIdProvider: InstallIdProvider,
                        private val userNotificationManager: NotificationSubscriptionManager) {

    fun createUser(languages: List<String>, countries: List<String>): Single<out User> {

        // fromCallable reads the install ID only on subscription, and an exception there fails the
        // Single before signupAnonymous runs.
        return Single.fromCallable { installIdProvider.getInstallId() }
                .flatMap { userContract.signupAnonymous(languages = languages, countries = countries, installUUID = it) }
                .doOnSuccess { userNotificationManager.verifySubscription() }

    }

}
