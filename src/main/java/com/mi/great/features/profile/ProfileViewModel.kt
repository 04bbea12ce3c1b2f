/*
 * Turns ProfileEvent inputs into ProfileState outputs for the profile screen. handleEvent sends
 * each event to a private method, which sets Loading, subscribes to a repository call on the
 * injected scheduler, and then sets a result or an error state. Users returned by the load and by
 * every update pass through publishUser, which maps each User subtype to a state. Four disposable
 * handles act as in-flight guards, and the image, status and name updates share one of them, so
 * only one of those can run at a time. Dispose cancels the profile load, profile update and
 * payment handles, so new requests of those kinds can start again.
 */
package com.mi.great.features.profile

import android.annotation.SuppressLint
import android.net.Uri

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.data.UserRepository
import com.mi.great.features.paymentmethods.PaymentMethodsRepository
import com.mi.great.features.profile.repository.ProfileRepository
import com.mi.great.network.UnauthenticatedUserException
import com.mi.great.user.domain.User
import com.mi.great.util.exhaustive

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

import arrow.core.None
import arrow.core.Some

import retrofit2.HttpException

import timber.log.Timber

class ProfileViewModel(
        private val profileUseCase: ProfileRepository,
        private val userUseCase: UserRepository,
        private val paymentsContract: PaymentMethodsRepository,
        private val scheduler: Scheduler,
        private val analyticsService: AnalyticsManager
) : BaseViewModel<ProfileState, ProfileEvent>() {

    /**
     * Each handle starts out disposed, so the first request of its kind passes the isDisposed
     * guard. A later request of that kind is dropped, with no state change, while the handle's
     * subscription is still live.
     */
    private var profileUpdateDisposable = Disposables.disposed()
    private var profileLoadDisposable = Disposables.disposed()
    private var paymentMethodsDisposable = Disposables.disposed()
    private var phoneDisposable = Disposables.disposed()

    /**
     * Loads payment methods, one request at a time. A page whose data is empty becomes
     * PaymentMethodsEmpty, a non-empty page becomes PaymentMethodsLoaded, and an error becomes
     * Error.
     */
    private fun loadPaymentMethods() {
        if (paymentMethodsDisposable.isDisposed) {
            setState(ProfileState.Loading)

            paymentMethodsDisposable = paymentsContract
                    .getPaymentMethods()
                    .subscribeOn(scheduler)
                    .subscribe(
                            {
                                if (it.data.isEmpty()) setState(ProfileState.PaymentMethodsEmpty)
                                else setState(ProfileState.PaymentMethodsLoaded(it))
                            },
                            {
                                // An HTTP 400 reply is shown as having no payment methods, not as
                                // an error; a 404 or a network failure still ends in Error.
                                if (it is HttpException && it.code() == 400) {
                                    setState(ProfileState.PaymentMethodsEmpty)
                                } else setState(ProfileState.Error(it))
                            }
                    )

            // Also tracked in disposables, alongside the per-request handle.
            disposables.add(paymentMethodsDisposable)
        }
    }

    /**
     * Takes only the first value of observeUser, so later changes on that stream do not reach this
     * screen until LoadProfile is sent again. An empty stream makes firstOrError fail with
     * NoSuchElementException, which ends in Error.
     */
    @SuppressLint("RxSubscribeOnError")
    private fun loadProfile() {
        if (profileLoadDisposable.isDisposed) {
            setState(ProfileState.Loading)

            profileLoadDisposable = profileUseCase.observeUser().firstOrError()
                    .subscribeOn(scheduler)
                    .toObservable()
                    .subscribe(
                            {
                                // None means the repository returned no user, and this is shown as
                                // an error rather than as an anonymous user; Some goes to
                                // publishUser.
                                when (it) {
                                    is None -> setState(ProfileState.Error(Throwable("loaded empty user in ProfileViewModel!")))
                                    is Some -> publishUser(it.t)
                                }
                            },
                            {
                                // An UnauthenticatedUserException is kept apart from other
                                // failures and becomes Unauthenticated.
                                if (it is UnauthenticatedUserException) {
                                    setState(ProfileState.Unauthenticated)
                                } else {
                                    setState(ProfileState.Error(it))
                                }
                            }
                    )

            disposables.add(profileLoadDisposable)
        }
    }

    /**
     * Cancels the update, payment and load handles; once they are disposed, their guards let the
     * next request of each kind start.
     */
    private fun dispose() {
        profileUpdateDisposable.dispose()
        paymentMethodsDisposable.dispose()
        profileLoadDisposable.dispose()
    }

    /**
     * Logs the analytics event before the upload starts, so the event is tracked even when the
     * update later fails. Success publishes the returned user. Failure puts only the error's text
     * into a new Throwable, so the state does not keep the original exception.
     */
    private fun updateImage(uri: Uri) {
        if (profileUpdateDisposable.isDisposed) {
            setState(ProfileState.Loading)

            analyticsService.trackEvent(AnalyticsEvent.ProfileUpdate("image"))

            profileUpdateDisposable = profileUseCase.updateProfileImage(uri)
                    .subscribeOn(scheduler)
                    .subscribe(
                            {
                                publishUser(it)
                            },
                            { setState(ProfileState.Error(Throwable("user profile image update failed: $it"))) }
                    )

            disposables.add(profileUpdateDisposable)
        }
    }

    /**
     * Shares profileUpdateDisposable with the image and name updates, so a status change sent
     * while one of those is pending is dropped.
     */
    private fun updateStatus(status: String) {
        if (profileUpdateDisposable.isDisposed) {
            setState(ProfileState.Loading)

            analyticsService.trackEvent(AnalyticsEvent.ProfileUpdate("status"))

            profileUpdateDisposable = profileUseCase.updateStatus(status)
                    .subscribeOn(scheduler)
                    .subscribe(
                            {
                                publishUser(it)
                            },
                            { setState(ProfileState.Error(Throwable("user profile status update failed: $it"))) }
                    )

            disposables.add(profileUpdateDisposable)
        }
    }

    /**
     * Like updateStatus, this is dropped while any image, status or name update holds
     * profileUpdateDisposable, and its error state carries only the failure's text.
     */
    private fun updateName(firstName: String, lastName: String) {
        if (profileUpdateDisposable.isDisposed) {
            setState(ProfileState.Loading)

            analyticsService.trackEvent(AnalyticsEvent.ProfileUpdate("name"))

            profileUpdateDisposable = profileUseCase.updateName(firstName, lastName)
                    .subscribeOn(scheduler)
                    .subscribe(
                            { publishUser(it) },
                            { setState(ProfileState.Error(Throwable("user profile name update failed: $it"))) }
                    )

            disposables.add(profileUpdateDisposable)
        }
    }

    /**
     * Uses its own handle, so a phone update can run alongside a profile update.
     */
    private fun updatePhone(phone: String) {
        if (phoneDisposable.isDisposed) {
            setState(ProfileState.Loading)

            // The check only looks for a '+' anywhere in the string. For example, '+441234567'
            // goes to the repository, while '07123456' sets Error without a request. Loading has
            // already been set in both cases.
            if (phone.contains("+")) {
                phoneDisposable = userUseCase.updatePhoneNumber(phone)
                        .subscribeOn(scheduler)
                        .subscribe(
                                { publishUser(it) },
                                { setState(ProfileState.Error(it)) }
                        )

                phoneDisposable.addTo(disposables)
            } else setState(ProfileState.Error(Throwable("Phone number must be in international format")))
        }
    }

    /**
     * Maps each user subtype to a state. An anonymous user keeps the whole User object; the other
     * subtypes copy name, surname and phone. UnverifiedEmailUser passes no profile picture, so its
     * profileImgUrl stays null. Because the when is used as an expression, every User subtype
     * needs a branch.
     */
    private fun publishUser(user: User) {
        Timber.d("user updated: $user")
        when (user) {
            is User.AnonymousUser -> setState(ProfileState.AnonymousUserLoaded(user))
            is User.UnverifiedEmailUser -> setState(ProfileState.UserInfoLoaded(
                    name = user.name,
                    surname = user.surname,
                    phone = user.phone))
            is User.VerifiedEmailUser -> setState(ProfileState.UserInfoLoaded(
                    profileImgUrl = user.profilePic,
                    name = user.name,
                    surname = user.surname,
                    phone = user.phone))
            is User.FacebookUser -> setState(ProfileState.UserInfoLoaded(
                    profileImgUrl = user.profilePic,
                    name = user.name,
                    surname = user.surname,
                    phone = user.phone))
            is User.GoogleUser -> setState(ProfileState.UserInfoLoaded(
                    profileImgUrl = user.profilePic,
                    name = user.name,
                    surname = user.surname,
                    phone = user.phone))
        }.exhaustive
    }

    /**
     * The single entry point for the UI, mapping each event to one private method. UpdateStatus
     * must carry a non-null status here, because !! throws otherwise.
     */
    fun handleEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.LoadProfile -> loadProfile()
            is ProfileEvent.UpdateImage -> updateImage(event.imagePath)
            is ProfileEvent.UpdateStatus -> updateStatus(event.status!!)
            is ProfileEvent.UpdateUsername -> updateName(event.info.firstName, event.info.lastName)
            is ProfileEvent.LoadPaymentMethods -> loadPaymentMethods()
            is ProfileEvent.UpdateUserPhone -> updatePhone(event.phone)
            is ProfileEvent.Dispose -> dispose()
        }.exhaustive
    }
}
