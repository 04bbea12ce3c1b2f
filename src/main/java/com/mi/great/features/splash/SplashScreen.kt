/*
 * Runs the app's launch screen. Each incoming intent becomes a SplashIntent for the splash view
 * model, and each SplashEvent it emits is turned into navigation, a toast, the progress bar or a
 * Google login request. Google login outcomes come back through the login presenter's state stream
 * and also end in navigation to main or to login. Most navigation waits 750 ms and then finishes
 * this activity. Separately, the Play install referrer is read on a background executor and handed
 * to analytics campaign tracking on the main thread, with a stored flag so that later launches
 * skip the read.
 */
package com.mi.great.features.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ScreenSplashBinding
import com.google.android.gms.analytics.CampaignTrackingReceiver
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.auth.login.RegistrationState as AuthState
import com.mi.great.features.auth.login.GoogleAuthPresenter
import com.mi.great.features.auth.login.LoginLaunchEvent
import com.mi.great.util.KeyValueStore
import com.mi.great.util.TermsDialog
import com.mi.great.util.exhaustive
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * We show the Splash screen here.
 * We also handle the deeplinks if the app launches from deeplinks (Email verification links etc.)
 * After that, it will move to another screen according to the received splash events
 */
class SplashScreen : AppCompatActivity() {
    private val analytics by inject<AnalyticsManager>()
    private val splashViewModel by inject<SplashViewModel>()
    private val loginViewModel by inject<GoogleAuthPresenter>()
    private val navigator by inject<FeatureNavigator>()
    private val preferences by inject<KeyValueStore>()
    /**
     * A single background thread used only to start the install referrer connection. It belongs to
     * this activity instance and is shut down in onDestroy.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private lateinit var binding: ScreenSplashBinding

    /**
     * Repeats on every launch until one read succeeds: the flag is stored only after an OK
     * response has been read, so a rejected or failed connection is tried again next time.
     */
    private fun checkInstallReferrer() {
        if (preferences.getBoolean("CHECKED_INSTALL_REFERRER", false)) return

        val referrerClient = InstallReferrerClient.newBuilder(this).build()

        executor.execute {
            connectReferrerClient(referrerClient)
        }
    }

    private fun connectReferrerClient(referrerClient: InstallReferrerClient) {
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerServiceDisconnected() = Timber.i("InstallReferrerServiceDisconnected")

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Only code 0 is handled; other codes leave the flag unset and release the client.
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // A RemoteException while reading the details ends the connection and
                        // returns before the flag is stored.
                        val referrerDetails = try {
                            referrerClient.installReferrer
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                            referrerClient.endConnection()
                            return
                        }
                        // referrerDetails may be null, in which case a null referrer string is
                        // forwarded.
                        sendInstallReferrer(referrerDetails?.installReferrer)
                        preferences.putBoolean("CHECKED_INSTALL_REFERRER", true)
                        referrerClient.endConnection()
                    }
                    else -> referrerClient.endConnection()
                }
            }
        })
    }

    /**
     * Each of these delayed helpers posts to the calling thread's looper and waits 750 ms. It then
     * opens its target and finishes this activity so that it leaves the back stack.
     * NavigateToWelcome leads to openOnboarding, and NavigateToOnboarding leads to
     * openQuestionnaires.
     */
    private fun goToSignInDelayed() {
        Handler().postDelayed(Runnable { navigator.openLogin(this); finish() }, 750L)
    }

    private fun goToMainDelayed() {
        Handler().postDelayed(Runnable {
            navigator.openMain(this)
            finish()
        }, 750L)
    }

    private fun goToWelcomeDelayed() {
        Handler().postDelayed(Runnable {
            navigator.openOnboarding(this)
            finish()
        }, 750L)
    }

    private fun goToOnboardingDelayed() {
        Handler().postDelayed(Runnable {
            navigator.openQuestionnaires(this)
            finish()
        }, 750L)
    }

    /**
     * Handles a possible incoming Intent, which might carry a deeplink
     *
     * @param intent to process
     */
    private fun handleIntent(intent: Intent) {
        // Only ACTION_VIEW counts as a deeplink, and its data Uri may be null. Any other action,
        // including a null one, continues the normal startup through NoDeeplink.
        when (intent.action) {
            Intent.ACTION_VIEW -> splashViewModel.handleEvent(SplashIntent.CheckForDeeplinks(intent.data))
            else -> splashViewModel.handleEvent(SplashIntent.NoDeeplink)
        }
    }

    private fun observeSplashEvents() {
        // The when is used as an expression over a sealed class, so it must cover every
        // SplashEvent subclass, and a new event fails to compile until it is handled here.
        splashViewModel.observe(lifecycleScope) { event ->
            when (event) {
                SplashEvent.NavigateToMain -> goToMainDelayed()
                SplashEvent.NavigateToOnboarding -> goToOnboardingDelayed()
                // Unlike the other navigation events, this opens at once and does not finish this
                // activity. A user without a consulting country chooses one, as after login.
                SplashEvent.NavigateToSignIn -> navigator.openConsultingCountrySelection(this)
                SplashEvent.NavigateToWelcome -> goToWelcomeDelayed()
                is SplashEvent.CheckGoogleUserToken -> loginViewModel.handleEvent(LoginLaunchEvent.ShowLogin(activity = this))
                is SplashEvent.ShowProgress -> binding.progressBar.visibility = View.VISIBLE

                SplashEvent.EmailVerified -> showEmailVerified()
                is SplashEvent.EmailVerificationFailed -> showEmailVerificationError(event.error)
                is SplashEvent.GoogleTokenReceived -> navigator.openChangePassword(this, event.token)

                is SplashEvent.UserAcceptanceFailed -> showLoginError(event.error)
            }.exhaustive
        }
    }

    private fun observeLoginState() {
        // Both success states track their own analytics event and go to main. An error logs,
        // tracks and falls back to the login screen.
        loginViewModel.observe(lifecycleScope) { state ->
            when (state) {
                is AuthState.LoggedIn -> {
                    analytics.trackEvent(AnalyticsEvent.GoogleLoginSuccess)
                    goToMainDelayed()
                }
                is AuthState.SignupSuccessful -> {
                    analytics.trackEvent(AnalyticsEvent.GoogleSignupSuccess)
                    goToMainDelayed()
                }
                is AuthState.Loading -> Timber.v("we're showing progress in splash screen")
                is AuthState.Error -> {
                    analytics.trackEvent(AnalyticsEvent.GoogleLoginError)
                    Timber.w(state.error, "Error with Google login with saved user in splash screen")
                    goToSignInDelayed()
                }
            }.exhaustive
        }
    }

    private fun sendInstallReferrer(ref: String?) {
        // Posts to the main looper and calls CampaignTrackingReceiver.onReceive directly, with an
        // intent shaped like the Play install referrer broadcast that carries the referrer string
        // as its extra.
        Handler(this@SplashScreen.getMainLooper()).post(Runnable {
            val receiver = CampaignTrackingReceiver()
            val intent = Intent("com.android.vending.INSTALL_REFERRER")
            intent.putExtra("com.android.vending.INSTALL_REFERRER", ref)
            receiver.onReceive(applicationContext, intent)
        })
    }

    /**
     * Hides the progress bar and shows the login failure with the error message appended. It then
     * offers the terms dialog, whose action sends RetryLogin.
     */
    private fun showLoginError(error: Throwable) {
        binding.progressBar.visibility = View.GONE
        Toast.makeText(
            this@SplashScreen,
            getString(R.string.error_login) + " " + error.message,
            Toast.LENGTH_LONG
        ).show()

        // Show the terms dialog; its action retries the login
        TermsDialog.show(activity = this, analyticsService = analytics) {
            splashViewModel.handleEvent(SplashIntent.RetryLogin)
        }
    }

    private fun showEmailVerificationError(error: Throwable) {
        // The error is appended through its toString, straight after the localized text.
        Toast.makeText(this, "${getString(R.string.email_verification_error)}$error", Toast.LENGTH_SHORT).show()
        // Goes on with the normal startup after a failed verification link.
        splashViewModel.handleEvent(SplashIntent.NoDeeplink)
    }

    /**
     * Confirms a successful verification and then goes to main after the usual delay.
     */
    private fun showEmailVerified() {
        Toast.makeText(this, getString(R.string.email_verification_successful), Toast.LENGTH_SHORT).show()
        goToMainDelayed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code, result code and data are forwarded unchanged to the login presenter,
        // which also received this activity through ShowLogin.
        loginViewModel.handleEvent(LoginLaunchEvent.ActivityResult(this, requestCode, resultCode, data))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScreenSplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both observers are set up before the first intent is handled, so the events that intent
        // triggers already have a collector.
        observeSplashEvents()
        observeLoginState()
        handleIntent(intent) // First time Intent when app gets opened
        // Runs after the intent handling; the referrer read proceeds on its own thread without
        // blocking startup.
        checkInstallReferrer()
        analytics.trackEvent(AnalyticsEvent.AppOpened)
        analytics.trackScreen(this, Screen.SplashScreen())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An instance that is already running routes each later intent through the same deeplink
        // check.
        handleIntent(intent) // Handle all other incoming intent while we're alive
    }

    override fun onDestroy() {
        // shutdown stops new tasks; a connection start that is already queued still runs.
        executor.shutdown()
        super.onDestroy()
    }
}
