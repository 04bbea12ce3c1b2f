/*
 * Activity that shows a consultancy's scheduled slot, price and saved card, and takes the payment.
 * onCreate subscribes to the presenter and sends GetConsultancy. ConsultancyProductLoaded fills in
 * the schedule, stores scheduledDate and sends Init. PaymentMethodsLoaded or Empty then sets up
 * the confirm button, and PaymentMethodsLoaded also sends CheckScheduledDate. Submitting sets
 * paymentComplete and swaps to the success layout, while Processing and Completed turn the button
 * into a change-date link. consultancyUuid, scheduledDate and paymentComplete are the state shared
 * across these callbacks, and onResume asks for the consultancy again.
 */
package com.mi.great.features.payments.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.binding.ConsultancyInitialPaymentBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyProduct
import com.mi.great.features.consultancy.domain.ConsultancyTopic
import com.mi.great.features.payments.domain.PaymentMethod
import com.mi.great.util.ViewUtils
import com.mi.great.util.formatCurrency
import com.mi.great.util.formatDateShort
import com.mi.great.util.formatMediumDate
import org.koin.android.ext.android.inject
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

class PaymentScreen : AppCompatActivity() {

    private lateinit var binding: ConsultancyInitialPaymentBinding
    /**
     * Read from the intent extra in onCreate, and an empty string if the extra is absent. Every
     * click handler that opens another screen or requests payment passes it on.
     */
    private lateinit var consultancyUuid: String
    /**
     * Assigned only when ConsultancyProductLoaded arrives. showPaymentMethods reads it, so that
     * state must come first or the lateinit access throws.
     */
    private lateinit var scheduledDate: OffsetDateTime
    private val presenter: ConsultancyPaymentsPresenter by inject()
    private val navigator: FeatureNavigator by inject()
    private val tracker: AnalyticsManager by inject()
    /**
     * Set only by the Submitting state. onBackPressed reads it to decide whether to jump to the
     * main screen.
     */
    private var paymentComplete: Boolean = false

    /**
     * The when is an expression over the enum, so a new topic will not compile until it gets a
     * label here.
     */
    private fun topicLabel(topic: ConsultancyTopic): String {
        return when (topic) {
            ConsultancyTopic.Citizenship -> resources.getString(R.string.consultancy_topics_citizenship)
            ConsultancyTopic.DecretoFlussi -> resources.getString(R.string.consultancy_topics_flows)
            ConsultancyTopic.IntegrationAgreement -> resources.getString(R.string.consultancy_topics_integration)
            ConsultancyTopic.LanguageTest -> resources.getString(R.string.consultancy_topics_language_test)
            ConsultancyTopic.Other -> resources.getString(R.string.consultancy_topics_other)
            ConsultancyTopic.Reunification -> resources.getString(R.string.consultancy_topics_reunification)
            ConsultancyTopic.StayPermit -> resources.getString(R.string.consultancy_topics_stay_permit)
        }
    }

    private fun showAddPaymentMethod() {
        ViewUtils.setVisible(binding.progressBar, false)
        binding.confirmAction.isEnabled = true
        binding.confirmAction.text = getString(R.string.consultancy_initial_payment_add_payment_method)
        // With no payment method on file, the button opens the payment methods, where a card is
        // added.
        binding.confirmAction.setOnClickListener {
            navigator.openPaymentMethods(this@PaymentScreen)
        }
    }

    /**
     * Switches the screen to its success layout. It reveals the status views and hides the card
     * and Stripe rows.
     */
    private fun showPaymentDone() {
        ViewUtils.setVisible(binding.progressBar, false)
        binding.description.text = resources.getString(R.string.consultancy_initial_payment_done)
        binding.paymentDescription.text = resources.getString(R.string.consultancy_initial_payment_appointments)
        binding.confirmAction.text = resources.getString(R.string.onboarding_action_continue)
        ViewUtils.setVisible(binding.descriptionInfo, true)
        ViewUtils.setVisible(binding.statusLabel, true)
        ViewUtils.setVisible(binding.paymentStatus, true)
        ViewUtils.setVisible(binding.stripeLabel, false)
        ViewUtils.setVisible(binding.stripeIcon, false)
        ViewUtils.setVisible(binding.paymentCardId, false)
        showOperationExecuted()
        binding.confirmAction.setOnClickListener {
            tracker.trackEvent(AnalyticsEvent.CheckoutSuccess)
            navigator.openConsultancyFinalInfos(this@PaymentScreen, consultancyUuid)
            // finishAffinity closes this activity and those below it in the task, so back from the
            // final info screen does not return to checkout.
            finishAffinity()
        }
    }

    /**
     * Each state the presenter emits is mapped to one UI update, and the callback runs within
     * lifecycleScope.
     */
    private fun observeState() {
        presenter.observe(lifecycleScope) { state ->
            // The when is used as an expression so that every state must be handled
            ViewUtils.exhaustive(when (state) {
                ConsultancyPaymentState.Loading -> {
                    ViewUtils.setVisible(binding.progressBar, true)
                }
                is ConsultancyPaymentState.Error -> {
                    showNetworkError(state.error)
                }
                is ConsultancyPaymentState.Empty -> {
                    tracker.trackEvent(AnalyticsEvent.CheckoutNoCard)
                    showAddPaymentMethod()
                }
                is ConsultancyPaymentState.PaymentMethodsLoaded -> {
                    tracker.trackEvent(AnalyticsEvent.CheckoutReady)
                    showPaymentMethods(state.paymentMethods.data)
                }
                is ConsultancyPaymentState.ConsultancyProductLoaded -> {
                    // The !! throws if the draft has no scheduled time. The stored value is later
                    // sent with CheckScheduledDate.
                    this.scheduledDate = state.consultancy.scheduledAt!!
                    showScheduleDetails(state.consultancyProduct, state.consultancy)
                }
                ConsultancyPaymentState.Submitting -> {
                    paymentComplete = true
                    showPaymentDone()
                }
                ConsultancyPaymentState.Idle -> {
                    ViewUtils.setVisible(binding.progressBar, false)
                    binding.confirmAction.isEnabled = true
                }
                // Processing and Completed both go through showError, which shows the message and
                // also rewires the button to date selection.
                ConsultancyPaymentState.Processing -> showError(Throwable(getString(R.string.consultancy_initial_payment_date_expired)))
                ConsultancyPaymentState.Completed -> showError(Throwable(getString(R.string.consultancy_initial_payment_unavailable)))
                // Submitted only logs and leaves the UI unchanged.
                ConsultancyPaymentState.Submitted -> Timber.v("consultancy product not found")
            })
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.includeCustomToolbar.root
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // Tints the back arrow with the dusk colour, using SRC_ATOP so only the icon's opaque
        // pixels are recoloured.
        toolbar.navigationIcon?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.dusk), BlendModeCompat.SRC_ATOP))
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.consultancy_title)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Only the first method in the list is used, both for the label and for the charge. first()
     * throws on an empty list, and an empty list arrives as the Empty state instead.
     */
    private fun showPaymentMethods(paymentMethods: List<PaymentMethod>) {
        ViewUtils.setVisible(binding.progressBar, false)
        binding.confirmAction.text = resources.getString(R.string.consultancy_initial_payment_button)
        // The label resource is followed by a space and the card's last four digits, for example
        // the label then "4242".
        val cardIdFormatted = resources.getString(R.string.consultancy_initial_payment_card_id) + " " + paymentMethods.first().card.last4
        binding.paymentCardId.text = cardIdFormatted
        binding.confirmAction.setOnClickListener {
            presenter.handleEvent(ConsultancyPaymentEvent.RequestConsultancyPayment(consultancyUuid, paymentMethods.first().id))
        }
        // Asks the presenter to validate the stored date once the card is ready, so this relies on
        // ConsultancyProductLoaded having set scheduledDate.
        presenter.handleEvent(ConsultancyPaymentEvent.CheckScheduledDate(scheduledDate))
    }

    private fun showScheduleDetails(product: ConsultancyProduct, draft: Consultancy.Draft) {
        ViewUtils.setVisible(binding.progressBar, false)
        binding.date.text = draft.scheduledAt?.let { formatMediumDate(it) }
        // A draft with no topic falls back to the product name.
        binding.paymentTopic.text = draft.topic?.let { topicLabel(it) } ?: product.name
        // The end time is the start plus the product's duration in minutes. For example, a
        // 45-minute product starting at 10:00 ends at 10:45, and both times are shown separated by
        // " / ".
        val timeTo = draft.scheduledAt?.plusMinutes(product.duration.toLong())?.let { to ->
            formatDateShort(
                to
            ) }
        binding.scheduledHour.text = "${draft.scheduledAt?.let { formatDateShort(it) }} / $timeTo"
        binding.paymentAmount.text = formatCurrency(product.amount, product.currency)
        // Init is sent only after the details are shown and scheduledDate has been assigned in the
        // calling branch.
        presenter.handleEvent(ConsultancyPaymentEvent.Init)
    }

    /**
     * Shows a fixed network message rather than the throwable's text, and the button keeps
     * whatever action it had.
     */
    private fun showNetworkError(e: Throwable) {
        ViewUtils.setVisible(binding.progressBar, false)
        Timber.d(e)
        Snackbar.make(binding.root, getString(R.string.network_error), BaseTransientBottomBar.LENGTH_SHORT).show()
    }

    /**
     * Shows the throwable's own message for longer, then offers the date change as the only
     * action.
     */
    private fun showError(e: Throwable) {
        ViewUtils.setVisible(binding.progressBar, false)
        Timber.d(e)
        Snackbar.make(binding.root, e.message.toString(), BaseTransientBottomBar.LENGTH_LONG).show()
        showChangeDate()
    }

    private fun showOperationExecuted() {
        ViewUtils.setVisible(binding.progressBar, false)
        Snackbar.make(binding.root, getString(R.string.operation_executed), BaseTransientBottomBar.LENGTH_SHORT).show()
    }

    /**
     * Re-enables the button, since onResume disables it, and points it at date selection for this
     * consultancy.
     */
    private fun showChangeDate() {
        binding.confirmAction.isEnabled = true
        binding.confirmAction.text = getString(R.string.consultancy_initial_payment_change_date)
        binding.confirmAction.setOnClickListener {
            navigator.openConsultancyDateSelection(this@PaymentScreen, consultancyUuid)
        }
    }

    /**
     * super finishes the activity as usual. After a completed payment the main screen is also
     * opened, so back does not land on an earlier booking step.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (paymentComplete) {
            navigator.openMain(this@PaymentScreen)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConsultancyInitialPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Observation is set up before the first event is sent.
        observeState()
        setupToolbar()
        // A missing extra becomes an empty uuid, which is still sent to the presenter.
        consultancyUuid = intent.getStringExtra(BUNDLE_CONSULTANCY_UUID) ?: ""
        presenter.handleEvent(ConsultancyPaymentEvent.GetConsultancy(consultancyUuid))
    }

    override fun onResume() {
        super.onResume()
        // Disabled on every resume, for example when returning from the payment methods screen
        // after adding a card. It stays disabled until Idle, Empty or showChangeDate enables it
        // again.
        binding.confirmAction.isEnabled = false
        // Reloads the consultancy on each resume, so the whole state sequence runs again. On first
        // launch this follows the same request sent in onCreate.
        presenter.handleEvent(ConsultancyPaymentEvent.GetConsultancy(consultancyUuid))
    }

    companion object {
        private const val BUNDLE_CONSULTANCY_UUID = "BUNDLE_CONSULTANCY_UUID"
        /**
         * Builds the intent that opens this screen. It stores the uuid under the private key that
         * onCreate reads.
         */
        fun createIntent(context: Context, consultancyUuid: String): Intent {
            return Intent(context, PaymentScreen::class.java)
                .putExtra(BUNDLE_CONSULTANCY_UUID, consultancyUuid)
        }
    }
}
