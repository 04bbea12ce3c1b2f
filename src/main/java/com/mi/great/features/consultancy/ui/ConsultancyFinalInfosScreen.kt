/*
 * Shows the final details of a booked consultancy (date, start and end hours, payment amount) and
 * collects an optional description of up to 500 characters before the user confirms. onCreate sets
 * up the view binding, subscribes to the view model's state stream, prepares the toolbar and
 * character counter, then asks the view model to load the consultancy whose UUID came in the
 * intent. onResume disables the continue button and asks for the data again. A loaded state fills
 * in the details and enables the button, whose click sends the UUID and description as an update
 * request. An Idle state shows a confirmation, opens the appointments screen and closes this
 * task's activities.
 */
package com.mi.great.features.consultancy.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.widget.textChanges
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ConsultancyFinalInfosBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyProduct
import com.mi.great.util.ViewUtils
import com.mi.great.util.formatCurrency
import com.mi.great.util.formatDateShort
import com.mi.great.util.formatMediumDate
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.koin.android.ext.android.inject
import timber.log.Timber

class ConsultancyFinalInfosScreen : AppCompatActivity() {

    companion object {
        /**
         * Stores the UUID under the same key that onCreate reads back, so callers should build
         * this screen's intent through this method.
         */
        fun createIntent(context: Context, consultancyUuid: String) =
            Intent(context, ConsultancyFinalInfosScreen::class.java).putExtra(BUNDLE_CONSULTANCY_UUID, consultancyUuid)
    }

    private lateinit var binding: ConsultancyFinalInfosBinding
    private val viewModel: ConsultancyViewModel by inject()
    private val navigator: FeatureNavigator by inject()
    private val tracker: AnalyticsManager by inject()

    private lateinit var consultancyUuid: String

    private var exitRequested = false

    /**
     * Starts as an already-disposed placeholder so the field is never null before
     * setupCharacterCounter assigns the real subscription.
     */
    private var textChangesSubscription: Disposable = Disposables.disposed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConsultancyFinalInfosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The state observer is registered before the first GetConsultancyData event is sent
        // below.
        observeViewModel()

        setupToolbar()
        setupCharacterCounter()
        tracker.trackScreen(this, Screen.ConsultancyFinalInfoScreen())
        // A missing extra becomes an empty string, and that empty UUID is still sent to the view
        // model.
        consultancyUuid = intent.getStringExtra(BUNDLE_CONSULTANCY_UUID) ?: ""
        viewModel handleEvent ConsultancyEvent.GetConsultancyData(consultancyUuid)
    }

    override fun onResume() {
        super.onResume()

        // The button stays disabled until a LoadedConsultancyData state calls setupContinueButton,
        // so no update can be requested while data is reloading. On first launch, onCreate and
        // onResume each send a GetConsultancyData event.
        binding.consultancyFinalInfosContinueAction.isEnabled = false

        viewModel handleEvent ConsultancyEvent.GetConsultancyData(consultancyUuid)
    }

    private fun setupToolbar() {
        val toolbar = binding.includeCustomToolbar.root
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        // Tints the back arrow with the dusk colour; SRC_ATOP keeps the icon's own shape and
        // transparency.
        toolbar.navigationIcon?.apply {
            val ctx = this@ConsultancyFinalInfosScreen
            colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(ctx, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.consultancy_title)

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    private fun observeViewModel() {
        // Only Loading shows the progress bar; Error, LoadedConsultancyData and Idle each hide it
        // through their helpers, while Empty only logs and leaves the bar as it was.
        viewModel.observe(lifecycleScope) { state ->
            ViewUtils.exhaustive(
                when (state) {
                    is ConsultancyState.Loading -> ViewUtils.setVisible(binding.progressBar, true)
                    is ConsultancyState.Error -> showNetworkError(state.error)
                    is ConsultancyState.Empty -> Timber.v("consultancy product not found")
                    is ConsultancyState.LoadedConsultancyData -> {
                        showPaymentStatusLabels()
                        bindConsultancyDetails(state.consultancyProduct, state.consultancy)
                        setupContinueButton()
                    }
                    is ConsultancyState.Idle -> {
                        showOperationExecuted()
                        navigator.openAppointments(this)
                        // Runs after openAppointments has started, so this screen and the ones below it
                        // in the task are closed and back does not return to them.
                        finishAffinity()
                    }
                }
            )
        }
    }

    private fun bindConsultancyDetails(product: ConsultancyProduct, consultancy: Consultancy.Full) {
        ViewUtils.setVisible(binding.progressBar, false)
        binding.consultancyFinalInfosDate.setText(formatMediumDate(consultancy.scheduledAt))

        // The end time is the start plus the product duration in minutes. For example, a start at
        // 10:00 with a duration of 45 gives 10:45, and both times are joined with " / " below.
        val consultancyEnd = consultancy.scheduledAt.plusMinutes(product.duration.toLong())
        val consultancyEndFormatted = formatDateShort(consultancyEnd)

        val scheduledHours = formatDateShort(consultancy.scheduledAt) + " / " + consultancyEndFormatted
        binding.consultancyFinalInfosScheduledHour.setText(scheduledHours)

        binding.consultancyFinalInfosPaymentAmount.setText(formatCurrency(product.amount, product.currency))

        // The container is shown only after every field above has been filled.
        ViewUtils.setVisible(binding.consultancyFinalInfosContainer, true)
    }

    private fun showNetworkError(error: Throwable) {
        ViewUtils.setVisible(binding.progressBar, false)
        Timber.d(error)
        Snackbar.make(binding.contentRoot, getString(R.string.network_error), Snackbar.LENGTH_SHORT).show()
    }

    private fun showPaymentStatusLabels() {
        ViewUtils.setVisible(binding.consultancyFinalInfosStatusLabel, true)
        ViewUtils.setVisible(binding.consultancyFinalInfosPaymentStatus, true)
    }

    private fun showOperationExecuted() {
        ViewUtils.setVisible(binding.progressBar, false)
        Snackbar.make(binding.contentRoot, getString(R.string.operation_executed), Snackbar.LENGTH_SHORT).show()
    }

    private fun setupCharacterCounter() {
        // RxBinding's textChanges emits the current text on subscription, so the counter shows a
        // value such as "0/500" before the user types anything.
        textChangesSubscription = binding.consultancyFinalInfosAdditionalDescription.textChanges().subscribe({ text ->
            val textLength = text.length
            val textToShow = "$textLength/$MAX_ADDITIONAL_INFORMATION_TEXT_LENGTH"
            binding.consultancyFinalInfosAddtionalCharacterCounter.setText(textToShow)
            // The warning colour applies only at exactly the limit. For example, 499 characters
            // stays grey and 500 turns the counter to the warning colour.
            if (textLength == MAX_ADDITIONAL_INFORMATION_TEXT_LENGTH) {
                binding.consultancyFinalInfosAddtionalCharacterCounter.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.consultancy_additional_info_counter_warning
                    )
                )
            } else {
                binding.consultancyFinalInfosAddtionalCharacterCounter.setTextColor(ContextCompat.getColor(this, R.color.grey))
            }
        }, { error ->
            Timber.w(error, "error while observing edit text")
        })
    }

    private fun setupContinueButton() {
        binding.consultancyFinalInfosContinueAction.isEnabled = true
        // setOnClickListener replaces any earlier listener, so repeated loads do not stack click
        // handlers. Each click sends the description text as it is at that moment.
        binding.consultancyFinalInfosContinueAction.setOnClickListener {
            viewModel handleEvent ConsultancyEvent.RequestUpdateData(
                consultancyUuid,
                binding.consultancyFinalInfosAdditionalDescription.getText().toString()
            )
        }
    }

    override fun onBackPressed() {
        // The default back handling runs first; openMain and finish follow only when exitRequested
        // is true.
        super.onBackPressed()
        if (exitRequested) {
            navigator.openMain(this)
            finish()
        }
    }
}

/**
 * The extra key shared by createIntent and onCreate.
 */
private const val BUNDLE_CONSULTANCY_UUID = "BUNDLE_CONSULTANCY_UUID"

/**
 * The limit shown in the counter text and the length that triggers the warning colour.
 */
private const val MAX_ADDITIONAL_INFORMATION_TEXT_LENGTH = 500
