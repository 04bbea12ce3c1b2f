/*
 * Decides where the splash screen sends the user by emitting SplashEvent states through setState
 * in response to SplashIntent inputs. A deep link is first checked for email verification or a
 * password change. Otherwise the stored user is loaded and their accepted terms version is
 * compared with the one in resources. For users who are not Google users, the consultancy steps
 * and then the community flag are fetched before navigating to main or sign-in, and failures in
 * this user-loading chain lead to the welcome screen. Every subscription is added to the inherited
 * disposables, and three are also kept in fields so that a request is not started twice while one
 * is still pending.
 */
package com.mi.great.features.splash

import android.content.res.Resources
import android.net.Uri
import com.mi.great.R
import com.mi.great.base.BaseViewModel
import com.mi.great.data.UserStorage
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.d.auth.UserSession
import com.mi.great.util.exhaustive
import com.mi.great.features.CommunityRepository
import com.mi.great.features.DeepLinkParser
import com.mi.great.features.consultancy.access.ConsultancyPreferences
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.features.user.EmailUserUseCase
import com.mi.great.user.domain.User
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class SplashViewModel(
    private val deeplinkManager: DeepLinkParser,
    private val emailUserUseCase: EmailUserUseCase,
    private val userUseCase: UserProfileInteractor,
    private val userSettingsUseCase: UserSession,
    private val userNotificationManager: NotificationSubscriptionManager,
    private val resources: Resources,
    private val featureManager: CommunityRepository,
    private val consultancyStorage: ConsultancyPreferences,
    private val userStorage: UserStorage,
    private val scheduler: Scheduler
) : BaseViewModel<SplashEvent, SplashIntent>() {

    /**
     * Starts out disposed so the first call passes the isDisposed guard; Rx lambda subscribers
     * dispose themselves after success or error, which lets a later RetryLogin run again.
     */
    private var termsDisposable: Disposable = Disposables.disposed()
    private fun checkTermsAcceptance() {
        if (termsDisposable.isDisposed) {
            setState(SplashEvent.ShowProgress)

            // This is the same resource integer that hasAcceptedTermsVersion compares against
            // during user loading.
            termsDisposable = userSettingsUseCase.acceptTerms(
                resources.getInteger(R.integer.terms_and_conditions_privacy_policy_version)
            )
                .subscribeOn(scheduler)
                .subscribe({
                    setState(SplashEvent.NavigateToOnboarding)

                }, {
                    setState(SplashEvent.UserAcceptanceFailed(it))
                })

            disposables.add(termsDisposable)
        }
    }

    private fun loadCurrentUser() {

        // take(1) handles only the first user option, so later emissions do not trigger navigation
        // again.
        userUseCase.getUserOptions()
            .take(1)
            .observeOn(scheduler)
            .subscribe({
                if (it.isDefined()) {
                    Timber.d("user found")
                    userNotificationManager.verifySubscription()

                    val user = it.orNull()
                    // Example: if the resource holds 3 and the user's tac version is 2 or missing,
                    // the check fails and the user is sent to welcome.
                    if (hasAcceptedTermsVersion(user, resources.getInteger(R.integer.terms_and_conditions_privacy_policy_version))) {
                        if (user is User.GoogleUser) {
                            setState(SplashEvent.CheckGoogleUserToken(user))
                        } else {
                            // A null consultingCountry becomes the string "null" through
                            // toString(), and that string is still passed to the steps and
                            // community lookups.
                            runFlowCheck(user?.consultingCountry.toString(), user)
                        }
                    } else {
                        setState(SplashEvent.NavigateToWelcome)
                    }
                } else {
                    setState(SplashEvent.NavigateToWelcome)
                }
            }, {

                Timber.e(it, "error loading user in SplashViewModel")
                setState(SplashEvent.NavigateToWelcome)
            }).addTo(disposables)
    }

    private var communityDisposable: Disposable = Disposables.disposed()
    private fun runCommunityCheck(country: String, user: User?) {
        if (communityDisposable.isDisposed) {
            communityDisposable = featureManager.isCommunityEnabled(country)
                .subscribeOn(scheduler)
                .subscribe({
                    userStorage.setCommunityEnabled(it)
                    // The community flag is stored before navigating; a user with a country goes
                    // to main, and otherwise the user goes to sign-in.
                    if (user?.consultingCountry != null) {
                        setState(SplashEvent.NavigateToMain)
                    } else {
                        setState(SplashEvent.NavigateToSignIn)
                    }
                }, {
                    setState(SplashEvent.NavigateToWelcome)
                })
                .addTo(disposables)
        }
    }

    private var flowDisposable: Disposable = Disposables.disposed()
    private fun runFlowCheck(country: String, user: User?) {
        if (flowDisposable.isDisposed) {
            flowDisposable = featureManager.getConsultancySteps(country)
                .subscribeOn(scheduler)
                .subscribe({
                    // Copies the emitted steps into an ArrayList before saving them.
                    val list = ArrayList<String>()
                    list.addAll(it)
                    consultancyStorage.saveCreationSteps(list)
                    // The community check starts only after the steps are saved, so the two
                    // lookups run one after the other.
                    runCommunityCheck(country, user)
                }, {
                    setState(SplashEvent.NavigateToWelcome)
                })
                .addTo(disposables)
        }
    }

    /**
     * A null token falls back to the normal user-loading path.
     */
    private fun handleDeeplinkValue(token: String?) {
        if (token != null) {
            setState(SplashEvent.GoogleTokenReceived(token))
        } else {
            loadCurrentUser()
        }
    }

    private fun handleDeeplink(uri: Uri?) {
        Timber.d("deeplink uri: $uri")
        // A link that is neither email verification nor password change falls back to loading
        // the current user.
        when {
            uri == null -> {
                loadCurrentUser()
            }
            deeplinkManager.isEmailVerificationLink(uri) -> {
                verifyEmail(deeplinkManager.getLastPathSegmentCopy(uri))
            }
            deeplinkManager.isPasswordChangeLink(uri) -> {
                val token = deeplinkManager.getLastPathSegment(uri)
                handleDeeplinkValue(token)
            }
            else -> {
                loadCurrentUser()
            }
        }
    }

    /**
     * A null user or a null tac makes the left side null, which never equals an Int, so the result
     * is false.
     */
    private fun hasAcceptedTermsVersion(user: User?, version: Int): Boolean {
        return user?.tac?.version == version
    }

    private fun verifyEmail(token: String?) {
        // A null token leads to loadCurrentUser. Unlike the terms, flow and community requests,
        // this request has no guard field, so repeated links would each start their own
        // verification.
        token?.let {
            emailUserUseCase.verifyEmail(it)
                .subscribeOn(scheduler)
                .subscribe({ user ->
                    Timber.d("user verified: $user")
                    setState(SplashEvent.EmailVerified)
                }, { error ->

                    Timber.e(error, "error verifying user")
                    setState(SplashEvent.EmailVerificationFailed(error))
                })
                .addTo(disposables)
        } ?: loadCurrentUser()
    }

    fun handleEvent(event: SplashIntent) {
        when (event) {
            is SplashIntent.CheckForDeeplinks -> handleDeeplink(event.deeplinkUri)
            is SplashIntent.NoDeeplink -> loadCurrentUser()
            is SplashIntent.RetryLogin -> checkTermsAcceptance()
        }.exhaustive
    }
}
