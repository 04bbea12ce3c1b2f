/*
 * Groups account actions that span UserRepository, UserAuthenticator, the HTTP client provider and
 * NotificationSubscriptionManager: accepting terms, changing or requesting a password change,
 * switching notifications and logging out. Actions that need the current user read a single value
 * from observeUser with firstOrError and fail with a "no user!" error when it is None. A password
 * change request also requires that user to be a VerifiedEmailUser.
 */
package com.mi.great.d.auth

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.mi.great.data.UserRepository
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.network.HttpClientProvider
import com.mi.great.user.domain.User
import com.mi.great.user.domain.User.VerifiedEmailUser
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import timber.log.Timber

class UserSession(
    private val userManager: UserRepository,
    private val userAuthenticator: UserAuthenticator,
    private val okHttpClientProvider: HttpClientProvider,
    private val notificationManager: NotificationSubscriptionManager
) {
    fun acceptTerms(version: Int) = userManager.acceptTerms(version)

    fun changePassword(token: String, newPassword: String): Completable =
        userManager.changePassword(
            token = token,
            newPassword = newPassword
        )

    /**
     * Used with onErrorComplete in logout: it logs the error and returns true for every throwable,
     * so any error upstream is turned into normal completion.
     */
    private object LogoutErrorPredicate : Predicate<Throwable> {
        override fun test(t: Throwable): Boolean {
            Timber.e(t, "error removing notification subs when logging out user!")
            return true
        }
    }

    fun areNotificationsEnabled() = notificationManager.isEnabled

    fun disableNotifications() =
        notificationManager.disableNotifications()

    fun enableNotifications() =
        userManager.observeUser()
            .firstOrError()
            .flatMapCompletable {
                when (it) {
                    is None -> Completable.error(Throwable("no user!"))
                    is Some -> {
                        notificationManager.enableNotifications()
                    }
                }
            }

    /**
     * Order matters: notification subscriptions are removed after the authenticator logout, and
     * errors from either step are logged and swallowed so the HTTP client logout still runs. The
     * result then switches to observeUser, so callers get the user stream after logout rather than
     * a Completable.
     */
    fun logout() =
        userAuthenticator.logout()
            .flatMapCompletable {
                notificationManager.removeSubscription()
            }
            .onErrorComplete(LogoutErrorPredicate)
            .doOnComplete { okHttpClientProvider.logout() }
            .andThen(userManager.observeUser())

    /**
     * Turns the current user value into a Single that fails with "no user!" for None and "wrong
     * user!" for any user type other than VerifiedEmailUser.
     */
    private object VerifiedEmailSingleMapper : Function<Option<User>, SingleSource<out User>> {
        override fun apply(t: Option<User>): SingleSource<out User> =
            when (t) {
                is None -> Single.error(Throwable("no user!"))
                is Some -> {
                    val emailUser = t.t
                    if (emailUser !is VerifiedEmailUser) Single.error(Throwable("wrong user!"))
                    else Single.just(emailUser)
                }
            }
    }

    /**
     * The cast restores the VerifiedEmailUser type that the mapper's SingleSource<out User>
     * signature hides, so requestPasswordChange receives an email user.
     */
    fun requestPasswordChange(): Completable =
        userManager.observeUser()
            .firstOrError()
            .flatMap(VerifiedEmailSingleMapper)
            .cast(VerifiedEmailUser::class.java)
            .flatMapCompletable { emailUser ->
                userManager.requestPasswordChange(
                    user = emailUser
                )
            }
}
