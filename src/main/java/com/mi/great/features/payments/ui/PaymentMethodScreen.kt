/*
 * Shows the user's saved payment card and lets them add one or remove it. onCreate inflates the
 * views, styles the toolbar, subscribes to the injected presenter's states and then asks it to
 * load payment methods. onResume sends the same load event again, so the list is requested
 * whenever the screen returns to the foreground. Each state toggles the progress bar and the empty
 * and filled sections. A Deleted state triggers another load, so a removal ends with the list
 * being redrawn, and only the first entry of the loaded data is displayed or acted on.
 */
package com.mi.great.features.payments.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.binding.CustomToolbarBinding
import com.mi.great.binding.PaymentMethodBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.util.navigateBack
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import java.util.Locale

class PaymentMethodScreen : AppCompatActivity() {
    private val viewModel: PaymentMethodsPresenter by inject()
    private val analytics: AnalyticsManager by inject()
    private val navigator: FeatureNavigator by inject()
    private lateinit var toolbarBinding: CustomToolbarBinding
    private lateinit var binding: PaymentMethodBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentMethodBinding.inflate(layoutInflater)
        toolbarBinding = binding.includeCustomToolbar

        setContentView(binding.root)

        setupToolbar()
        observeState()

        binding.paymentMethodAdd.setOnClickListener {
            analytics.trackEvent(AnalyticsEvent.AddPaymentInfo)
            navigator.openAddPaymentMethod(this)
        }
        // On first start onResume sends this same event right after, so two loads are requested.
        viewModel.onEvent(PaymentMethodsEvent.LoadPaymentMethods)
    }

    private fun setupToolbar() {
        toolbarBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // navigationIcon is nullable, so the tint is skipped if no icon was set; SRC_ATOP
        // recolours the arrow to dusk while keeping its shape.
        toolbarBinding.toolbar.navigationIcon?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
        )

        toolbarBinding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        setSupportActionBar(toolbarBinding.toolbar)

        supportActionBar?.title = resources.getString(R.string.payment_method)
        // The arrow finishes the activity directly, while the home item in onOptionsItemSelected
        // goes through navigateBack instead.
        binding.includeCustomToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun observeState() {
        viewModel.observe(lifecycleScope) { state ->
            when (state) {
                // Only the progress bar changes; both sections keep whatever visibility the
                // previous state gave them.
                PaymentMethodsState.Loading -> {
                    binding.progressBar.setVisible(true)
                }

                PaymentMethodsState.Empty -> {
                    binding.progressBar.setVisible(false)
                    binding.noPaymentMethodSection.setVisible(true)
                    binding.hasPaymentMethodSection.setVisible(false)
                }

                is PaymentMethodsState.Error -> {
                    // The sections are left as they were, so an error after a successful load
                    // keeps the old card visible beneath the snackbar.
                    binding.progressBar.setVisible(false)
                    binding.root.let {
                        Snackbar
                            .make(
                                binding.root,
                                resources.getString(R.string.error_login),
                                Snackbar.LENGTH_SHORT
                            ).apply {
                                show()
                            }
                    }
                }

                is PaymentMethodsState.PaymentMethodsLoaded -> {
                    showPaymentMethod(state)
                    // The listener is replaced on every loaded state and captures that state's
                    // data, so a tap deletes the id of the card currently shown.
                    binding.paymentMethodRemove.setOnClickListener {
                        viewModel.onEvent(
                            PaymentMethodsEvent.DeletePaymentMethod(
                                state.paymentMethods.data.let {
                                    paymentMethodCard -> paymentMethodCard.first().id
                                }
                            )
                        )
                    }
                }

                // Reloading after a delete yields either Empty or PaymentMethodsLoaded, which
                // redraws the sections.
                PaymentMethodsState.Deleted -> {
                    viewModel.onEvent(PaymentMethodsEvent.LoadPaymentMethods)
                }
            }
        }
    }

    private fun showPaymentMethod(paymentMethodLoaded: PaymentMethodsState.PaymentMethodsLoaded) {
        binding.progressBar.setVisible(false)
        binding.noPaymentMethodSection.setVisible(false)
        binding.hasPaymentMethodSection.setVisible(true)
        // brand is nullable, and a null brand sets null text; a value such as "visa" becomes
        // "VISA" under the device's default locale.
        binding.paymentMethodCircuit.text = paymentMethodLoaded.paymentMethods.data.let { paymentMethodCard ->
            paymentMethodCard.first().card.brand?.toUpperCase(Locale.getDefault())
        }
        // The card_number resource is a format string and last4 fills its placeholder, so "4242"
        // is shown inside that template.
        binding.paymentMethodCardNumber.text = String.format(
            resources.getString(R.string.card_number),
            paymentMethodLoaded
                .paymentMethods.data
                .let { paymentMethodCard ->
                    paymentMethodCard.first().card
                }
                .let { paymentMethodNumber ->
                    paymentMethodNumber.last4
                }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            this.navigateBack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Callers such as the navigator can start this screen without knowing the class directly.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PaymentMethodScreen::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEvent(PaymentMethodsEvent.LoadPaymentMethods)
    }
}
