/*
 * Shows the account settings screen and drives it from the view model's stream of states. onCreate
 * inflates the main layout and a separate bottom-sheet layout for logout confirmation, wires the
 * fixed navigation rows, and resets the logout controls to hidden and disabled. It then subscribes
 * to state and only afterwards sends LoadUser. Each account-type handler calls showLoggedIn, then
 * rebinds the sheet text, the logout button's listener and the password-change row for that user.
 * LoggedOut opens onboarding and finishes the activity, while the error states only hide progress
 * and show a toast.
 */
package com.mi.great.features.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.SettingsBottomSheetBinding
import com.mi.great.binding.ScreenSettingsBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.user.domain.User
import com.mi.great.util.ViewUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsScreen : AppCompatActivity() {

    /**
     * Resolved lazily through Koin and used by the click handlers to open other screens.
     */
    private val navigator: FeatureNavigator by inject()
    /**
     * Koin view model scoped to this activity; it receives events through handleEvent and emits
     * AccountSettingsState values to observeState.
     */
    private val viewModel: AccountSettingsViewModel by viewModel()
    private val analytics: AnalyticsManager by inject()

    private lateinit var binding: ScreenSettingsBinding
    /**
     * Must be inflated before setupBottomMenu runs, because that method uses it as the dialog's
     * content; the account handlers write its loggedAsText and logout button.
     */
    private lateinit var bottomMenuBinding: SettingsBottomSheetBinding
    private lateinit var bottomMenu: BottomSheetDialog
    private lateinit var actionLogoutUser: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScreenSettingsBinding.inflate(layoutInflater)
        bottomMenuBinding = SettingsBottomSheetBinding.inflate(layoutInflater)

        // Set before setupToolbar, which turns the inflated toolbar into the support action bar.
        setContentView(binding.rootView)

        analytics.trackScreen(this, Screen.SettingsScreen())

        setupToolbar()
        setupBottomMenu()
        // Starts with the log-out row hidden and the sheet's logout button disabled, so logout
        // cannot be requested until an account state calls showLoggedIn.
        hideLoading()
        observeState()

        // Sent after observeState so the subscription is already in place when the view model
        // answers.
        viewModel.handleEvent(AccountSettingsEvent.LoadUser)
    }

    /**
     * The up arrow enabled in setupToolbar arrives here as android.R.id.home; any other item falls
     * through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                ViewUtils.navigateBack(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar.root

        toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            // SRC_ATOP keeps the icon's alpha shape and replaces its color with dusk.
            navigationIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this@SettingsScreen, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
            // Making the toolbar the action bar is what routes its navigation icon taps to
            // onOptionsItemSelected.
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    @SuppressLint("InflateParams")
    private fun setupBottomMenu() {
        // Built once per activity, so each tap on the log-out row reopens the same dialog with
        // whatever text and listener the latest state left.
        bottomMenu = BottomSheetDialog(this)
        bottomMenu.setContentView(bottomMenuBinding.rootView)

        // Closes the sheet without sending any event, so the account state is unchanged.
        bottomMenuBinding.stayLoggedButton.setOnClickListener {
            bottomMenu.dismiss()
        }

        // Same button as bottomMenuBinding.logoutButton. Each account state replaces its click
        // listener, so logout always sends the user from the most recent state.
        actionLogoutUser = bottomMenuBinding.logoutButton

        binding.personalDataText.setOnClickListener {
            navigator.openPersonalData(this)
        }

        binding.languageText.setOnClickListener {
            navigator.openLocaleSettings(this)
        }

        binding.aboutText.setOnClickListener {
            navigator.openAbout(this)
        }

        binding.notificationText.setOnClickListener {
            navigator.openNotificationSettings(this)
        }

        // Only opens the confirmation sheet; the actual logout event comes from the sheet's logout
        // button.
        binding.logOutText.setOnClickListener {
            bottomMenu.show()
        }

        binding.paymentMethodText.setOnClickListener {
            navigator.openPaymentMethods(this)
        }

        // The version text is built by filling two literal values into the settings_version format
        // string.
        binding.versionText.text = resources.getString(
            R.string.settings_version,
            "3.0.17",
            5457.toString()
        )
    }

    /**
     * Replaces the profile row's listener on each call, so the row opens the thread of the most
     * recently shown user.
     */
    private fun setupUserProfile(userId: String) {
        binding.profileText.setOnClickListener {
            navigator.openThread(this, userId)
        }
    }

    private fun showAnonymousAccount(user: User.AnonymousUser) {
        showLoggedIn()

        bottomMenuBinding.loggedAsText.text = getString(R.string.logout_action_anonymous)

        actionLogoutUser.setOnClickListener {
            viewModel.handleEvent(AccountSettingsEvent.LogOutRequested(user, this))
        }

        binding.passwordChangeText.visibility = View.GONE

        // A null id becomes an empty string before it reaches openThread.
        setupUserProfile(user.id.orEmpty())
    }

    /**
     * Same steps as the anonymous handler; only the sheet's text resource differs.
     */
    private fun showFacebookAccount(user: User.FacebookUser) {
        showLoggedIn()

        bottomMenuBinding.loggedAsText.text = getString(R.string.logout_action_facebook)

        actionLogoutUser.setOnClickListener {
            viewModel.handleEvent(AccountSettingsEvent.LogOutRequested(user, this))
        }

        binding.passwordChangeText.visibility = View.GONE

        setupUserProfile(user.id.orEmpty())
    }

    /**
     * Same steps as the anonymous handler; only the sheet's text resource differs.
     */
    private fun showGoogleAccount(user: User.GoogleUser) {
        showLoggedIn()

        bottomMenuBinding.loggedAsText.text = getString(R.string.logout_action_google)

        actionLogoutUser.setOnClickListener {
            viewModel.handleEvent(AccountSettingsEvent.LogOutRequested(user, this))
        }

        binding.passwordChangeText.visibility = View.GONE

        setupUserProfile(user.id.orEmpty())
    }

    /**
     * Unlike the other account handlers, this one does not set the profile row, and it rebinds the
     * personal data and payment rows.
     */
    private fun showUnverifiedEmailAccount(user: User.UnverifiedEmailUser) {
        showLoggedIn()

        val unverifiedEmail = getString(R.string.logout_action_unverified_email)
        // The format string receives the pending confirmation's destination as its single
        // argument.
        bottomMenuBinding.loggedAsText.text =
            String.format(unverifiedEmail, user.pendingConfirmation.getDestination())

        actionLogoutUser.setOnClickListener {
            viewModel.handleEvent(AccountSettingsEvent.LogOutRequested(user, this))
        }

        binding.passwordChangeText.visibility = View.VISIBLE
        binding.passwordChangeText.setOnClickListener {
            navigator.openPaywall(this)
        }

        binding.paymentMethodText.setOnClickListener {
            navigator.openPaymentMethods(this)
        }

        binding.personalDataText.setOnClickListener {
            navigator.openPaywall(this)
        }
    }

    private fun showVerifiedEmailAccount(user: User.VerifiedEmailUser) {
        showLoggedIn()

        val verifiedEmail = getString(R.string.logout_action_verified_email)
        // The verified address fills the format string's argument.
        bottomMenuBinding.loggedAsText.text =
            java.lang.String.format(verifiedEmail, user.email)

        actionLogoutUser.setOnClickListener {
            viewModel.handleEvent(AccountSettingsEvent.LogOutRequested(user, this))
        }

        binding.passwordChangeText.visibility = View.VISIBLE
        binding.passwordChangeText.setOnClickListener {
            // Progress is not shown here; PasswordChangeRequestSent or PasswordChangeError later
            // hides the bar and shows the matching toast.
            viewModel.handleEvent(AccountSettingsEvent.RequestPasswordChange)
        }

        setupUserProfile(user.id.orEmpty())
    }

    /**
     * Shared first step of every account handler and of LogOutError: hides progress, enables the
     * sheet's logout button and shows the log-out row, and it also binds the products row.
     */
    private fun showLoggedIn() {
        binding.progressBar.visibility = View.GONE
        bottomMenuBinding.logoutButton.isEnabled = true
        binding.logOutText.visibility = View.VISIBLE

        binding.myProductsText.setOnClickListener {
            navigator.openAppointments(this)
        }
    }

    /**
     * finish() removes this screen, so going back from onboarding does not return to settings.
     */
    private fun onLogOutSuccess() {
        Toast.makeText(this, getString(R.string.operation_executed), Toast.LENGTH_LONG).show()
        navigator.openOnboarding(this)
        finish()
    }

    /**
     * Besides hiding progress, this also disables the logout button and hides the password and
     * log-out rows; it returns the screen to its state before any account is known.
     */
    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        bottomMenuBinding.logoutButton.isEnabled = false
        binding.passwordChangeText.visibility = View.GONE
        binding.logOutText.visibility = View.GONE
    }

    private fun observeState() {
        viewModel.observe(lifecycleScope) {
            // Used as an expression so every branch yields a value that can be assigned to result.
            val result = when (it) {
                is AccountSettingsState.Loading -> {
                    // Only shows the bar; the account, error and password states hide it again.
                    binding.progressBar.visibility = View.VISIBLE
                }
                is AccountSettingsState.NoAccount -> {
                    // Reuses hideLoading to hide and disable logout. Listeners set by earlier
                    // account states are left in place.
                    hideLoading()
                }
                is AccountSettingsState.AnonymousAccount -> {
                    showAnonymousAccount(it.user)
                }
                is AccountSettingsState.UnverifiedEmailAccount -> {
                    showUnverifiedEmailAccount(it.user)
                }
                is AccountSettingsState.VerifiedEmailAccount -> {
                    showVerifiedEmailAccount(it.user)
                }
                is AccountSettingsState.FacebookAccount -> {
                    showFacebookAccount(it.user)
                }
                is AccountSettingsState.GoogleAccount -> {
                    showGoogleAccount(it.user)
                }
                is AccountSettingsState.LoggedOut -> {
                    onLogOutSuccess()
                }
                is AccountSettingsState.LogOutError -> {
                    // Re-enables the logout button and row so the user can retry with the listener
                    // already bound.
                    showLoggedIn()
                    Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_LONG)
                        .show()
                }
                AccountSettingsState.PasswordChangeRequestSent -> {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this,
                        getString(R.string.settings_pass_change_request_successful),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                AccountSettingsState.PasswordChangeError -> {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this,
                        getString(R.string.settings_pass_change_request_failed),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
            // Forces the when above to cover every state
            ViewUtils.exhaustive(result)
        }
    }

    companion object {
        /**
         * Builds an explicit intent that targets this activity for callers that launch it.
         */
        fun intent(context: Context): Intent {
            return Intent(context, SettingsScreen::class.java)
        }
    }
}
