package com.mi.great.features.user

import com.mi.great.data.InstallIdProvider
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.user.domain.User
import f.a.l_2

class CreateUserUseCase(private val userContract: UserAuthenticator,
                        private val installIdProvider: InstallIdProvider,
                        private val userNotificationManager: NotificationSubscriptionManager) {

    /**
     * Anonymous signup reads the install id first and passes it to signupAnonymous. The
     * notification subscription check is chained after the signup.
     */
    fun createUser(languages: List<String>, countries: List<String>): l_2<out User> {

        return l_2.l { installIdProvider.getInstallId() }
                .j { userContract.signupAnonymous(languages = languages, countries = countries, installId = it) }
                .f { userNotificationManager.verifyNotificationSubscription() }

    }

}
