package com.mi.great.features.paywall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.r
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent.PaywallOpenLogin
import com.mi.great.analytics.AnalyticsEvent.PaywallOpenRegistration
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.databinding.ScreenPaywallBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.user.domain.User
import com.mi.great.util.SpannedTextCleaner
import com.mi.great.util.exhaustive
import org.koin.android.ext.android.inject
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Paywall with login and sign-up actions. It also shows the pending email confirmation when the
 * loaded user has not verified.
 */
class PaywallScreen : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, PaywallScreen::class.java)
        }
    }

    private lateinit var binding: ScreenPaywallBinding

    private val paymentsFlow: FeatureNavigator by inject()
    private val presenter: PaywallPresenter by inject()
    private val analytics: AnalyticsManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenPaywallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analytics.trackScreen(this, Screen.PaywallScreen2())

        // Observation is set up before PaywallEvent.Load is sent at the end of onCreate.
        observePresenterState()

        binding.paywallLogin.text = SpannedTextCleaner(resources.getString(R.string.signup_login)).build()

        setupClickListeners()

        presenter.handleEvent(PaywallEvent.Load)
    }

    private fun observePresenterState() {
        presenter.observe(r.a(this)) {
            when (it) {
                is PaywallState.UnverifiedEmailUserLoaded -> showUnverifiedEmailInfo(it.profile)
            }.exhaustive
        }
    }

    private fun setupClickListeners() {
        // Each click records its analytics event before navigating.
        binding.paywallLogin.setOnClickListener {
            analytics.trackEvent(PaywallOpenLogin.instance)
            // The login tap opens openCreateTopic, not a login screen.
            paymentsFlow.openCreateTopic(this)
        }

        binding.signupButton.setOnClickListener {
            analytics.trackEvent(PaywallOpenRegistration.instance)
            paymentsFlow.openRules(this)
        }
    }

    private fun showUnverifiedEmailInfo(profile: User.UnverifiedEmailUser) {
        binding.paywallVerificationInfo.visibility = View.VISIBLE
        // The date of the pending confirmation is formatted with the MEDIUM style.
        val dateF = DateTimeFormatter.i(FormatStyle.MEDIUM).format(profile.pendingConfirmation.date)
        // email_verification_status receives the email first and the formatted date second.
        val status = String.format(getString(R.string.email_verification_status), profile.pendingConfirmation.email, dateF)
        binding.paywallVerificationInfo.text = status
        binding.paywallVerificationInfo.setTextColor(ContextCompat.d(this, R.color.black))
    }
}
