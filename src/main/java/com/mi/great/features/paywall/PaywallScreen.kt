/*
 * Activity for the paywall, which offers login and signup and, when relevant, shows
 * email-verification details. In onCreate it inflates the binding and tracks the screen. It then
 * starts observing the presenter, sets the login text and wires the click listeners, and only then
 * sends Load. The presenter's one state reveals a line stating where a confirmation was sent and
 * when it was requested. Both buttons log an analytics event before handing navigation to the
 * injected navigator.
 */
package com.mi.great.features.paywall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent.PaywallOpenLogin
import com.mi.great.analytics.AnalyticsEvent.PaywallOpenRegistration
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.PaywallBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.user.domain.User
import com.mi.great.util.SpannedTextCleaner
import com.mi.great.util.exhaustive
import org.koin.android.ext.android.inject
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class PaywallScreen : AppCompatActivity() {

    companion object {
        /**
         * Builds an explicit intent for this activity with no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, PaywallScreen::class.java)
        }
    }

    private lateinit var binding: PaywallBinding

    private val navigator: FeatureNavigator by inject()
    private val presenter: PaywallPresenter by inject()
    private val analytics: AnalyticsManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaywallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analytics.trackScreen(this, Screen.PaywallScreen())

        observePresenterState()

        binding.loginText.text = SpannedTextCleaner(resources.getString(R.string.signup_login)).build()

        setupClickListeners()

        presenter.handleEvent(PaywallEvent.Load)
    }

    private fun observePresenterState() {
        presenter.observe(lifecycleScope) {
            // The only state reveals the verification line. Until it arrives, that view keeps its
            // visibility from the layout.
            when (it) {
                is PaywallState.UnverifiedEmailUserLoaded -> showUnverifiedEmailInfo(it.profile)
            }.exhaustive
        }
    }

    private fun setupClickListeners() {
        // The analytics event is tracked first, then login is opened with this activity as
        // context.
        binding.loginText.setOnClickListener {
            analytics.trackEvent(PaywallOpenLogin)
            navigator.openLogin(this)
        }

        binding.signupButton.setOnClickListener {
            analytics.trackEvent(PaywallOpenRegistration)
            navigator.openSignup(this)
        }
    }

    private fun showUnverifiedEmailInfo(profile: User.UnverifiedEmailUser) {
        binding.verificationInfo.visibility = View.VISIBLE
        // The request time is formatted in the medium localized date-time style. The destination
        // and this date become the first and second arguments of the email_verification_status
        // format string.
        val dateF = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).format(profile.pendingConfirmation.getRequestTime())
        val status = String.format(getString(R.string.email_verification_status), profile.pendingConfirmation.getDestination(), dateF)
        binding.verificationInfo.text = status
        // The text colour is forced to black in code whenever the info is shown.
        binding.verificationInfo.setTextColor(ContextCompat.getColor(this, R.color.black))
    }
}
