/*
 * Runs the login screen, which offers email and password, Facebook and Google sign-in, and a
 * forgot-password bottom sheet. onCreate inflates the view binding and wires the click and text
 * listeners. It then subscribes to the states of three injected presenters through lifecycleScope.
 * User actions go to the presenters as events, and their state emissions enable or disable
 * buttons, toggle the progress bar, show snackbars and navigate away. RxBinding subscriptions
 * collect in one CompositeDisposable that is cleared in onDestroy, and activity results are
 * forwarded to both social-login presenters.
 */
package com.mi.great.features.authentication.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import arrow.core.Tuple2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.widget.textChanges
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.BottomSheetForgotPasswordBinding
import com.mi.great.binding.LoginScreenBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.auth.login.FacebookLoginEvent
import com.mi.great.features.auth.login.FacebookLoginViewModel
import com.mi.great.features.auth.login.GoogleAuthPresenter
import com.mi.great.features.auth.login.RegistrationState as GoogleLoginState
import com.mi.great.features.auth.login.LoginLaunchEvent
import com.mi.great.features.auth.login.LoginState as FacebookLoginState
import com.mi.great.features.authentication.ui.login.LoginState as LoginScreenState
import com.mi.great.util.ActivityWrapper
import com.mi.great.util.SpannedTextCleaner
import com.mi.great.util.exhaustive
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import timber.log.Timber

class LoginScreen : AppCompatActivity() {
    /**
     * createIntent only builds an explicit intent for this activity, and the caller decides how to
     * start it.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent =
            Intent(context, LoginScreen::class.java)
    }

    /**
     * The binding is assigned first thing in onCreate, and every setup method reads it, so none of
     * them may run before that assignment.
     */
    private lateinit var binding: LoginScreenBinding
    private lateinit var helper: ActivityWrapper
    /**
     * Koin's inject is lazy, so each presenter is resolved on first access, which happens during
     * onCreate.
     */
    private val authViewModel : LoginPresenter by inject()
    private val facebookViewModel : FacebookLoginViewModel by inject()
    private val googleViewModel : GoogleAuthPresenter by inject()
    private val navigator : FeatureNavigator by inject()
    private val analytics : AnalyticsManager by inject()

    /**
     * Holds the text-change subscriptions from bindCredentialInputs and the forgot-password sheet
     * until onDestroy.
     */
    private val disposables = CompositeDisposable()

    @SuppressLint("RxSubscribeOnError")
    private fun navigateToHome(){
        navigator.openMain(this)
        // Finishing removes the login screen from the back stack, so pressing back from the main
        // screen does not return here.
        finish()
    }

    private fun hideProgress(){ binding.progressBar.visibility = View.GONE }

    private fun setupClickListeners() {
        binding.loginRegister.text = SpannedTextCleaner(resources.getString(R.string.login_register)).build()
        binding.loginGoogle.visibility = View.GONE
        binding.loginFacebook.setOnClickListener {
            analytics.trackEvent(AnalyticsEvent.FacebookLoginRequested)
            // The activity is passed with the request, and the later result reaches this presenter
            // through onActivityResult.
            facebookViewModel.handleEvent(FacebookLoginEvent.LoginRequested(this))
        }
        binding.loginGoogle.setOnClickListener {
            analytics.trackEvent(AnalyticsEvent.GoogleLoginRequested)
            googleViewModel.handleEvent(LoginLaunchEvent.ShowLogin(this))
        }
        binding.loginRegister.setOnClickListener {
            // Signup replaces this screen rather than stacking on top of it.
            navigator.openSignup(this)
            finish()
        }
    }

    private fun observeFacebookState() {
        // Passing lifecycleScope ties these callbacks to the activity, and that scope is cancelled
        // when the activity is destroyed.
        facebookViewModel.observe(lifecycleScope) { state ->
            when (state) {
                is FacebookLoginState.Completed -> {
                    analytics.trackEvent(AnalyticsEvent.FacebookLoginSuccess)
                    hideProgress(); navigateToHome()
                }
                is FacebookLoginState.Error -> {
                    analytics.trackEvent(AnalyticsEvent.FacebookLoginError)
                    showError("${this.getString(R.string.error_login)}: ${state.error.message}")
                    // Re-enabling undoes the disable from InProgress so the user can try again.
                    binding.loginFacebook.isEnabled = true
                }
                is FacebookLoginState.InProgress -> {
                    // Disabling the button while a login is in flight prevents a second launch
                    // from a double tap.
                    binding.loginFacebook.isEnabled = false
                    showProgress()
                }
                is FacebookLoginState.Cancelled -> {
                    analytics.trackEvent(AnalyticsEvent.FacebookLoginCancelled)
                    showError(getString(R.string.login_with_facebook_cancelled))
                    binding.loginFacebook.isEnabled = true
                }
                is FacebookLoginState.SignupSuccessful -> Timber.e("we should be in the login state here!")
            }.exhaustive
        }
    }

    @SuppressLint("InflateParams")
    private fun showForgotPasswordSheet() {
        // One sheet is built per onCreate and reused on every tap of the link, so the email field
        // keeps its text between openings.
        val sheet = BottomSheetDialog(this)
        val sheetBinding = BottomSheetForgotPasswordBinding.inflate(layoutInflater)
        sheet.setContentView(sheetBinding.root)

        // Only the link's listener is set here, so the sheet appears only when the user taps the
        // link.
        binding.loginForgotPassword.setOnClickListener {
            analytics.trackScreen(this, Screen.ForgotPasswordScreen())
            sheet.show()
        }
        sheetBinding.cancelButton.setOnClickListener { sheet.dismiss() }

        val submit = sheetBinding.confirmButton
        val email = sheetBinding.emailField
        // RxBinding's textChanges emits the current text on subscribe, so confirm starts disabled
        // while the field is empty and enables after the first character.
        email.textChanges().subscribe({
            submit.isEnabled = it.isNotEmpty()
        }, { Timber.e(it, "error listening to changes in login email fields") })
            .addTo(disposables)

        submit.setOnClickListener {
            // The sheet closes at once, and the outcome comes back as ForgotPasswordRequestSent or
            // ForgotPasswordRequestError in observeCredentialsState.
            sheet.dismiss()
            authViewModel.onEvent(LoginEvent.ForgotPasswordRequested(email.text.toString()))
        }
    }

    private fun observeGoogleState() {
        googleViewModel.observe(lifecycleScope) { state ->
            when (state) {
                is GoogleLoginState.LoggedIn -> {
                    analytics.trackEvent(AnalyticsEvent.GoogleLoginSuccess)
                    hideProgress(); navigateToHome()
                }
                is GoogleLoginState.Loading -> {
                    binding.loginGoogle.isEnabled = false
                    showProgress()
                }
                is GoogleLoginState.Error -> {
                    analytics.trackEvent(AnalyticsEvent.GoogleLoginError)
                    showError("${this.getString(R.string.error_login)}: ${state.error.message}")
                    binding.loginGoogle.isEnabled = true
                }
                is GoogleLoginState.SignupSuccessful -> Timber.e("we should be in the login state here!")
            }.exhaustive
        }
    }

    @SuppressLint("RxSubscribeOnError")
    private fun bindCredentialInputs(){
        // Because skipInitialValue drops each field's starting text, combineLatest emits only
        // after both fields have been edited. For example, typing an email alone sends nothing;
        // after the first password keystroke, every keystroke in either field sends both current
        // strings.
        Observable.combineLatest(
            binding.loginEmail.textChanges().skipInitialValue(),
            binding.loginPassword.textChanges().skipInitialValue(),
            BiFunction<CharSequence, CharSequence, Tuple2<String, String>> { email, password ->
                Tuple2(email.toString(), password.toString())
            }
        )
            .subscribe { (email, password) ->
                authViewModel.onEvent(LoginEvent.LoginFormFilled(email, password))
            }
            .addTo(disposables)

        // The tap reads the fields directly instead of reusing the last combined pair, so the
        // request always carries what is on screen.
        binding.loginWithCredentials.setOnClickListener {
            authViewModel.onEvent(LoginEvent.EmailLoginRequested(
                email = binding.loginEmail.text.toString(),
                password = binding.loginPassword.text.toString()
            ))
        }
    }

    private fun setupToolbar(){
        binding.toolbar.root.run {
            setNavigationIcon(R.drawable.ic_arrow_back)
            // The back arrow is tinted with the dusk color using SRC_ATOP; the safe call skips
            // tinting if no icon is set.
            navigationIcon?.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(this@LoginScreen, R.color.dusk),
                    BlendModeCompat.SRC_ATOP
                )
            )
            setBackgroundColor(ContextCompat.getColor(this@LoginScreen, R.color.white))
            // setSupportActionBar has to come first, because supportActionBar stays null until it
            // is called.
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setTitle(getString(R.string.log_in))
        }
    }

    private fun observeCredentialsState(){
        authViewModel.observe(lifecycleScope) { state ->
            when (state) {
                is LoginScreenState.Ready -> { binding.loginWithCredentials.isEnabled = true }
                is LoginScreenState.Loading -> {
                    binding.loginWithCredentials.isEnabled = false
                    showProgress()
                }
                is LoginScreenState.Success -> {
                    analytics.trackEvent(AnalyticsEvent.EmailLoginSuccess)
                    hideProgress()
                    navigateToHome()
                }
                is LoginScreenState.NoConsultancy -> {
                    // The country selection opens without finishing, so this screen stays
                    // underneath with its button usable again.
                    hideProgress()
                    binding.loginWithCredentials.isEnabled = true
                    navigator.openConsultingCountrySelection(this)
                }
                is LoginScreenState.Error -> {
                    analytics.trackEvent(AnalyticsEvent.EmailLoginError)
                    showError("${this.getString(R.string.error_login)}: ${state.error.message}")
                    binding.loginWithCredentials.isEnabled = true
                }
                is LoginScreenState.ForgotPasswordRequestSent -> {
                    analytics.trackEvent(AnalyticsEvent.EmailLoginForgotPassword)
                    hideProgress()
                    Timber.d("sent reset password to email: ${state.email}")
                    showMessage(getString(R.string.settings_pass_change_request_successful))
                }
                is LoginScreenState.Idle -> { binding.loginWithCredentials.isEnabled = false }
                is LoginScreenState.ForgotPasswordRequestError -> showError("${this.getString(R.string.settings_pass_change_request_failed)}: ${state.error.message}")
            }.exhaustive
        }
    }

    private fun showError(message: String) {
        // Every error path goes through here, so the progress bar is hidden even when no branch
        // hides it.
        hideProgress()
        // The detailed message is written only to the log; the snackbar shows the generic
        // error_login text with a retry action that sends an email login built from the current
        // fields.
        Timber.i("%s", message)
        val snackbar = Snackbar.make(binding.container, resources.getString(R.string.error_login), Snackbar.LENGTH_INDEFINITE)
            .setAction(resources.getString(R.string.retry)) {
                authViewModel.onEvent(LoginEvent.EmailLoginRequested(
                    email = binding.loginEmail.text.toString(),
                    password = binding.loginPassword.text.toString()
                ))
            }
        val snackbarView = snackbar.view
        // The cast requires binding.container to be a CoordinatorLayout; any other parent throws
        // ClassCastException.
        val params = snackbarView.layoutParams as CoordinatorLayout.LayoutParams
        // Only the bottom margin changes, raised by the bottom navigation height so the snackbar
        // clears that bar.
        params.setMargins(
            params.leftMargin,
            params.topMargin,
            params.rightMargin,
            resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        )
        snackbarView.layoutParams = params

        snackbar.show()
    }

    private fun showProgress(){ binding.progressBar.visibility = View.VISIBLE }

    private fun showMessage(message: String){
        // LENGTH_LONG lets informational messages dismiss themselves, while errors stay until
        // dismissed or retried.
        val snackbar = Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG)
        val snackbarView = snackbar.view
        val params = snackbarView.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(
            params.leftMargin,
            params.topMargin,
            params.rightMargin,
            resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        )
        snackbarView.layoutParams = params

        snackbar.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to both presenters whatever its requestCode, and telling their own
        // results apart is left to them.
        facebookViewModel.handleEvent(FacebookLoginEvent.ActivityResult(requestCode, resultCode, data))
        googleViewModel.handleEvent(LoginLaunchEvent.ActivityResult(
            this, requestCode, resultCode, data))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation and setContentView must come before the setup calls below, all of which read
        // the binding.
        binding = LoginScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analytics.trackScreen(this, Screen.LoginScreen())
        setupToolbar()
        helper = ActivityWrapper(this)
        setupClickListeners()
        bindCredentialInputs()
        observeCredentialsState()
        observeFacebookState()
        observeGoogleState()
        // This call only prepares the sheet and its link listener; nothing is shown here.
        showForgotPasswordSheet()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every collected subscription so the text watchers stop with the activity.
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // The home item is the up arrow enabled in setupToolbar, and it acts exactly like the back
        // button.
        android.R.id.home ->  {
            onBackPressed()
            true
        }
        else ->super.onOptionsItemSelected(item)
    }
}
