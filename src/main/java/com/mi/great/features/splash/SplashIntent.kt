/*
 * Inputs the splash screen sends its view model: deeplink checks and login retries.
 */
package com.mi.great.features.splash

import android.net.Uri

sealed class SplashIntent {
    data class CheckForDeeplinks(val deeplinkUri: Uri?) : SplashIntent()
    object NoDeeplink : SplashIntent()
    object RetryLogin : SplashIntent()
}
