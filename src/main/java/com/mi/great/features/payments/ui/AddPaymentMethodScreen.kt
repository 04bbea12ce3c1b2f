/*
 * Activity where the user enters a card and submits it for creation. onCreate inflates the layout,
 * styles the toolbar, subscribes to presenter state, configures the card form and wires the submit
 * button. A valid click sends a CreatePaymentMethod event. The observed states then toggle the
 * progress bar, show a Snackbar and close the screen on success.
 */
package com.mi.great.features.payments.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.binding.PaymentMethodAddBinding
import com.mi.great.binding.CustomToolbarBinding
import com.mi.great.util.ViewUtils
import org.koin.android.ext.android.inject

class AddPaymentMethodScreen : AppCompatActivity() {

    companion object Navigator {
        /**
         * Callers start this screen with this intent, which carries no extras.
         */
        fun createIntent(context: Context) = Intent(context, AddPaymentMethodScreen::class.java)
    }

    private lateinit var binding: PaymentMethodAddBinding
    private lateinit var toolbarBinding: CustomToolbarBinding
    /**
     * Koin resolves the presenter lazily on first access, which happens in observeState during
     * onCreate.
     */
    private val viewModel by inject<CreatePaymentPresenter>()

    private fun setupCardForm() {
        with(binding.cardForm) {
            cardholderNameEditText.setFieldHint(resources.getString(R.string.add_card_name))
            cardEditText.setFieldHint(resources.getString(R.string.add_card_number))
            expirationDateEditText.setFieldHint(resources.getString(R.string.add_card_exp_date))
            cvvEditText.setFieldHint(resources.getString(R.string.add_card_cvv))
            postalCodeEditText.setFieldHint(resources.getString(R.string.add_card_post_code))
        }

        // Card number, expiry, CVV and postal code are marked required and mobile number is not.
        // setup with this activity runs only after all options are set.
        with(binding.cardForm) {
            cardRequired(true)
            expirationRequired(true)
            cvvRequired(true)
            cardholderName(2)
            postalCodeRequired(true)
            mobileNumberRequired(false)
            actionLabel("Purchase")
            setup(this@AddPaymentMethodScreen)
        }
    }

    private fun setupSubmitButton() {
        binding.paymentMethodAddButton.setOnClickListener {
            // An invalid form is only validated, and no event reaches the presenter.
            if (!binding.cardForm.isValid) {
                binding.cardForm.validate()
            } else {
                // The string fields are parsed with toInt only after isValid passed, so a month of
                // "05" arrives as 5. Text that is not a number would throw NumberFormatException.
                viewModel.onEvent(
                    CreatePaymentEvent.CreatePaymentMethod(
                        binding.cardForm.cardNumber,
                        binding.cardForm.expirationMonth.toInt(),
                        binding.cardForm.expirationYear.toInt(),
                        binding.cardForm.cvv.toInt()
                    )
                )
            }
        }
    }

    private fun setupToolbar() {
        toolbarBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // The safe call skips tinting when no navigation icon is set. Otherwise the icon is drawn
        // in the dusk color with SRC_ATOP.
        toolbarBinding.toolbar.navigationIcon?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
        )
        toolbarBinding.toolbar
            .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        // The toolbar must be installed as the action bar before supportActionBar is read below.
        // Otherwise that property is null and both safe calls do nothing.
        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.payment_method)
    }

    private fun observeState() {
        viewModel.observe(lifecycleScope) { state ->
            when (state) {
                CreatePaymentState.Loading -> {
                    ViewUtils.setVisible(binding.progressBar, true)
                }
                is CreatePaymentState.Error -> {
                    // Error and success both hide the progress bar that Loading showed, before
                    // giving feedback.
                    ViewUtils.setVisible(binding.progressBar, false)
                    Snackbar.make(
                        binding.rootView,
                        resources.getString(R.string.card_creation_error),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                is CreatePaymentState.PaymentMethodCreated -> {
                    ViewUtils.setVisible(binding.progressBar, false)
                    Snackbar.make(
                        binding.rootView,
                        resources.getString(R.string.card_creation_success),
                        Snackbar.LENGTH_SHORT
                    ).show()
                    // On success the screen closes right after the Snackbar is shown. The form is
                    // never reset.
                    finish()
                }
                else -> {
                    //Do nothing
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is inflated first because toolbarBinding and every setup step read it.
        binding = PaymentMethodAddBinding.inflate(layoutInflater)
        toolbarBinding = binding.toolbar
        setContentView(binding.rootView)
        setupToolbar()
        observeState()
        setupCardForm()
        setupSubmitButton()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true, so this counts as handled and super is not called. The keyboard
            // is hidden and the screen closes.
            android.R.id.home -> {
                ViewUtils.hideKeyboard(this)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
