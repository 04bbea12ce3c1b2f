/*
 * Lists the one-time events the splash view model sends to the splash screen: navigation targets,
 * progress, Google user checks and email verification results. Some events carry an error or a
 * token.
 */
package com.mi.great.features.splash

import com.mi.great.user.domain.User

sealed class SplashEvent {
    data class CheckGoogleUserToken(val user: User.GoogleUser) : SplashEvent()
    class EmailVerificationFailed(val error: Throwable) : SplashEvent()
    class GoogleTokenReceived(val token: String) : SplashEvent()
    data class UserAcceptanceFailed(val error: Throwable) : SplashEvent()
    object EmailVerified : SplashEvent()
    object NavigateToMain : SplashEvent()
    object NavigateToOnboarding : SplashEvent()
    object NavigateToSignIn : SplashEvent()
    object NavigateToWelcome : SplashEvent()
    object ShowProgress : SplashEvent()
}
