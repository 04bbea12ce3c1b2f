/*
 * Runs the signup screen, which offers Facebook, Google and email/password registration and moves
 * on to later screens when one of them succeeds. Typing in the four fields streams
 * SignupFormFilled events to signupViewModel, and the button sends EmailCheckRequested. When
 * signupViewModel reports SignupEmailCanRegister, the field values go to localeViewModel as
 * EmailSignupRequested, and its LoginSuccessful opens country selection. The Facebook and Google
 * presenters get the activity results forwarded from onActivityResult and report SignupSuccessful,
 * which opens their locale screens. All four observers show and hide one shared progress bar, so
 * whichever state arrives last decides whether it is visible.
 */
package com.mi.great.features.authentication.ui.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import arrow.core.Tuple4
import com.jakewharton.rxbinding3.widget.textChanges
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ScreenSignupBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.auth.login.RegistrationState as AuthState
import com.mi.great.features.auth.login.FacebookLoginEvent
import com.mi.great.features.auth.login.LoginState as FacebookLoginState
import com.mi.great.features.auth.login.FacebookLoginViewModel
import com.mi.great.features.auth.login.GoogleAuthPresenter
import com.mi.great.features.auth.login.LoginLaunchEvent
import com.mi.great.features.localesetting.LocaleSettingPresenter
import com.mi.great.features.localesetting.SignupAction
import com.mi.great.util.ActivityWrapper
import com.mi.great.util.SpannedTextCleaner
import com.mi.great.util.ViewUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import java.util.Locale
import timber.log.Timber

class SignupScreen : AppCompatActivity() {
    private lateinit var binding: ScreenSignupBinding
    private val signupViewModel: SignupViewModel by inject()
    private val facebookViewModel: FacebookLoginViewModel by inject()
    private val googleViewModel: GoogleAuthPresenter by inject()
    private val localeViewModel: LocaleSettingPresenter by inject()
    private val navigator: FeatureNavigator by inject()
    private val tracker: AnalyticsManager by inject()
    /**
     * Holds only the combineLatest subscription from bindSignupFields; it is disposed in
     * onDestroy, and a disposed CompositeDisposable disposes anything added to it later.
     */
    private val disposables = CompositeDisposable()
    private var helper: ActivityWrapper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenSignupBinding.inflate((layoutInflater))
        setContentView(binding.rootView)
        // setupToolbar calls setSupportActionBar again with binding.toolbar.root, so that later
        // call decides which toolbar is the action bar.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_main))
        tracker.trackScreen(this, Screen.SignupScreen())

        // The observers are registered after the views are bound and the listeners are set,
        // because every state callback writes to binding views.
        setupToolbar()
        helper = ActivityWrapper(this)
        setupLoginButtons()
        bindSignupFields()
        observeSignupState()
        observeFacebookState()
        observeGoogleState()
        observeLocaleState()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar.root
        toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            // SRC_ATOP keeps the arrow icon's shape and alpha but paints its pixels in the dusk
            // colour.
            navigationIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this@SignupScreen, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
            setBackgroundColor(ContextCompat.getColor(this@SignupScreen, R.color.white))
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_activity_signup)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // This id comes from the up arrow turned on by setDisplayHomeAsUpEnabled in
            // setupToolbar, and pressing it acts like the system back button.
            android.R.id.home -> {
                this.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to both presenters. Nothing here filters by requestCode, so each
        // presenter receives results that belong to the other flow too.
        facebookViewModel.handleEvent(FacebookLoginEvent.ActivityResult(requestCode, resultCode, data))
        googleViewModel.handleEvent(LoginLaunchEvent.ActivityResult(this, requestCode, resultCode, data))
    }

    private fun setupLoginButtons() {
        binding.signupLoginText.text = SpannedTextCleaner(resources.getString(R.string.signup_login)).build()
        // The Google button starts hidden, but its click listener below is still attached and
        // fires if the button is made visible.
        binding.googleButton.visibility = View.GONE

        binding.facebookButton.setOnClickListener {
            tracker.trackEvent(AnalyticsEvent.FacebookSignupRequested)
            facebookViewModel.handleEvent(FacebookLoginEvent.SignupRequested(this))
        }

        binding.googleButton.setOnClickListener {
            tracker.trackEvent(AnalyticsEvent.GoogleSignupRequested)
            googleViewModel.handleEvent(LoginLaunchEvent.ShowSignup(this))
        }

        binding.signupLoginText.setOnClickListener {
            navigator.openLogin(this)
            // Finishing means that going back from the login screen does not return to this signup
            // screen.
            finish()
        }
    }

    private fun bindSignupFields() {
        val firstNameInputField = binding.firstNameInput
        val lastNameInputField = binding.lastNameInput
        val emailInputField = binding.loginEmailInput
        val passwordInputField = binding.passwordInput

        // Email and password only emit once the user has typed in them
        val disposable = Observable.combineLatest(
            firstNameInputField.textChanges(),
            lastNameInputField.textChanges(),
            emailInputField.textChanges().skipInitialValue(),
            passwordInputField.textChanges().skipInitialValue(),
            { firstName: CharSequence, lastName: CharSequence, email: CharSequence, password: CharSequence ->
                Tuple4(firstName.toString(), lastName.toString(), email.toString(), password.toString())
            }
        )
            .subscribe(
                { (firstName, lastName, email, password) ->
                    signupViewModel.onEvent(SignupEvent.SignupFormFilled(firstName, lastName, email, password))
                },
                { throwable ->
                    Timber.e(throwable, "error listening to changes in signup email fields")
                })

        // combineLatest emits only after all four sources have emitted once. The name fields emit
        // their current text at once, so the first SignupFormFilled waits until both email and
        // password have been edited; after that every keystroke in any field sends a new event.
        disposable.addTo(disposables)

        // The click reads the current field text directly instead of the last combined values, so
        // it sends exactly what is on screen.
        binding.signupWithCredentialsButton.setOnClickListener {
            signupViewModel.onEvent(
                SignupEvent.EmailCheckRequested(
                    firstNameInputField.text.toString(),
                    lastNameInputField.text.toString(),
                    emailInputField.text.toString(),
                    passwordInputField.text.toString()
                )
            )
        }
    }

    private fun observeSignupState() {
        // The when is passed as a value, so the compiler requires a branch for every SignupState
        // subtype. Loading and Idle disable the credentials button, and only FormValid enables it.
        signupViewModel.observe(lifecycleScope) { it ->
            ViewUtils.exhaustive(
                when (it) {
                    is SignupState.Loading -> {
                        binding.signupWithCredentialsButton.isEnabled = false
                        ViewUtils.setVisible(binding.progressBar, true)
                    }
                    is SignupState.Idle -> {
                        binding.signupWithCredentialsButton.isEnabled = false
                    }
                    is SignupState.FormValid -> {
                        binding.signupWithCredentialsButton.isEnabled = true
                    }
                    is SignupState.EmailTaken -> {
                        // Only the progress bar is hidden here. If Loading came just before, the
                        // credentials button stays disabled until another FormValid arrives, for
                        // example after the user edits the email.
                        ViewUtils.setVisible(binding.progressBar, false)
                        showErrorToast(getString(R.string.signup_email_invalid), "signup email invalid")
                    }
                    is SignupState.SignupEmailCanRegister -> {
                        ViewUtils.setVisible(binding.progressBar, false)
                        // Locale.language holds no underscore, so substringBefore returns it
                        // unchanged: with a default locale of en_US, countries becomes ["en"].
                        val countries = listOf(Locale.getDefault().language.substringBefore("_"))
                        // The languages list is always the single entry "it", whatever the device
                        // locale is.
                        val languages = listOf("it")
                        // The values are read again from the fields at this moment, so any edits
                        // made after EmailCheckRequested are included in the request.
                        val firstName = binding.firstNameInput.text.toString()
                        val lastName = binding.lastNameInput.text.toString()
                        val email = binding.loginEmailInput.text.toString()
                        val password = binding.passwordInput.text.toString()
                        localeViewModel.handleEvent(
                            SignupAction.EmailSignupRequested(countries, languages, firstName, lastName, email, password)
                        )
                    }
                    is SignupState.SignupError -> {
                        // showSignupFailure hides the progress bar, logs EmailSignupExists to
                        // analytics and re-enables the credentials button.
                        showSignupFailure(it.error.message)
                    }
                }
            )
        }
    }

    private fun observeFacebookState() {
        // InProgress disables the Facebook button. Cancelled and Error turn it back on, while
        // SignupSuccessful leaves it disabled and opens the Facebook locale screen with the
        // returned id, names, token and avatar URL.
        facebookViewModel.observe(lifecycleScope) { state ->
            ViewUtils.exhaustive(
                when (state) {
                    is FacebookLoginState.InProgress -> {
                        binding.facebookButton.isEnabled = false
                        ViewUtils.setVisible(binding.progressBar, true)
                    }
                    is FacebookLoginState.Cancelled -> {
                        ViewUtils.setVisible(binding.progressBar, false)
                        tracker.trackEvent(AnalyticsEvent.FacebookSignupCancelled)
                        showErrorToast(getString(R.string.login_with_facebook_cancelled), "login with facebook cancelled")
                        binding.facebookButton.isEnabled = true
                    }
                    is FacebookLoginState.Error -> {
                        ViewUtils.setVisible(binding.progressBar, false)
                        tracker.trackEvent(AnalyticsEvent.FacebookSignupError)
                        showErrorToast("${getString(R.string.error_login)}: ${state.error.message}", state.error.message)
                        binding.facebookButton.isEnabled = true
                    }
                    is FacebookLoginState.Completed -> Timber.e("we should be in the login state here!")
                    is FacebookLoginState.SignupSuccessful -> {
                        ViewUtils.setVisible(binding.progressBar, false)
                        tracker.trackEvent(AnalyticsEvent.FacebookSignupApproved)
                        navigator.openFacebookSignupLocales(
                            this,
                            state.id,
                            state.firstName,
                            state.lastName,
                            state.token,
                            state.avatarUrl
                        )
                    }
                }
            )
        }
    }

    private fun observeGoogleState() {
        // The Google states follow the same pattern as Facebook. LoggedIn only logs an error, so
        // after a Loading state the progress bar stays visible and the button stays disabled.
        googleViewModel.observe(lifecycleScope) { state ->
            ViewUtils.exhaustive(
                when (state) {
                    is AuthState.Loading -> {
                        binding.googleButton.isEnabled = false
                        ViewUtils.setVisible(binding.progressBar, true)
                    }
                    is AuthState.LoggedIn -> Timber.e("we should be in the signup state here!")
                    is AuthState.Error -> {
                        ViewUtils.setVisible(binding.progressBar, false)
                        tracker.trackEvent(AnalyticsEvent.GoogleSignupError)
                        showErrorToast(
                            "${getString(R.string.error_login)}: ${state.error.message}",
                            state.error.message)
                        // Re-enabling the button after an error lets the user try the Google flow
                        // again.
                        binding.googleButton.isEnabled = true
                    }
                    is AuthState.SignupSuccessful -> {
                        ViewUtils.setVisible(binding.progressBar, false)
                        tracker.trackEvent(AnalyticsEvent.GoogleSignupApproved)
                        navigator.openGoogleSignupLocales(
                            this,
                            state.id,
                            state.firstName,
                            state.lastName,
                            state.token,
                            state.avatarUrl
                        )
                    }
                }
            )
        }
    }

    private fun observeLocaleState() {
        // The Loading and Cancelled branches match without `is`, so they compare against single
        // instances. Only LoginSuccessful moves on; the failure branches hide the progress bar and
        // show no message.
        localeViewModel.observe(lifecycleScope) {
            ViewUtils.exhaustive(
                when (it) {
                    com.mi.great.features.localesetting.LoginState.Loading -> {
                        ViewUtils.setVisible(binding.progressBar, true)
                    }
                    is com.mi.great.features.localesetting.LoginState.LoginSuccessful -> {
                        ViewUtils.setVisible(binding.progressBar, false)
                        // This screen stays open under country selection because it is not
                        // finished here.
                        navigator.openConsultingCountrySelection(this)
                    }
                    is com.mi.great.features.localesetting.LoginState.LoginFailed -> {
                        ViewUtils.setVisible(binding.progressBar, false)
                    }
                    com.mi.great.features.localesetting.LoginState.Cancelled -> {
                        ViewUtils.setVisible(binding.progressBar, false)
                    }
                    is com.mi.great.features.localesetting.LoginState.UserAcceptanceFailed -> {
                        ViewUtils.setVisible(binding.progressBar, false)
                    }
                }
            )
        }
    }

    /**
     * When logMessage is null the log line reads "null"; the toast itself shows only toastMessage.
     */
    private fun showErrorToast(toastMessage: String, logMessage: String?) {
        Timber.w("error during signup: $logMessage")
        Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show()
    }

    private fun showSignupFailure(message: String?) {
        ViewUtils.setVisible(binding.progressBar, false)
        tracker.trackEvent(AnalyticsEvent.EmailSignupExists)
        showErrorToast("${getString(R.string.error_login)}: $message", message)
        binding.signupWithCredentialsButton.isEnabled = true
    }


    companion object {
        /**
         * The intent carries no extras; the screen needs nothing passed in to start.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SignupScreen::class.java)
        }
    }
}
