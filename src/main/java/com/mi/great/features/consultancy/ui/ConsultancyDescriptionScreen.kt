/*
 * Shows a consultancy description screen whose main button's action depends on the state reported
 * by the injected view model. onCreate inflates the binding, starts observing the view model, sets
 * up the toolbar and text, then sends a refresh event. Each observed ConsultancyResponse toggles
 * the shared progress bar: Pending shows it, while Error, Success and Dismissed hide it. Success
 * wires the schedule button to start the consultancy, and Dismissed wires it to open signup
 * instead, so the most recent of these two states decides where a tap goes.
 */
package com.mi.great.features.consultancy.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.mi.great.R
import com.mi.great.binding.ConsultancyDescriptionBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.util.exhaustive
import com.mi.great.util.navigateUp
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

class ConsultancyDescriptionScreen : AppCompatActivity() {
    private val navigator: FeatureNavigator by inject()
    private val viewModel: ProfileViewModel by inject()
    private lateinit var binding: ConsultancyDescriptionBinding

    private fun setDescriptionText() {
        binding.howMuchItCostsSecondDescription.text = String.format(resources.getString(R.string.consultancy_schedule_main_meeting_and_rest_description))
    }

    /**
     * Setting a click listener replaces any earlier one, so a later Dismissed state overrides this
     * choice.
     */
    private fun onSuccess() {
        setVisible(binding.progressBar, false)
        binding.scheduleFirstMeeting.setOnClickListener { navigator.startConsultancy(this) }
    }

    private fun onDismissed() {
        setVisible(binding.progressBar, false)
        binding.scheduleFirstMeeting.setOnClickListener { navigator.openSignup(this) }
    }

    private fun setupToolbar() {
        val toolbar = binding.includeCustomToolbar.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // navigationIcon can be null, so tinting and mirroring only apply once an icon is set;
        // auto-mirroring flips the back arrow in right-to-left layouts.
        toolbar.navigationIcon?.let {
            it.isAutoMirrored = true
            it.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.consultancy_title)
    }

    private fun observeViewModel() {
        viewModel.observe(lifecycleScope) {
            when (it) {
                is ConsultancyResponse.Error -> onError(it.error)
                is ConsultancyResponse.Pending -> setVisible(binding.progressBar, true)
                is ConsultancyResponse.Success -> onSuccess()
                is ConsultancyResponse.Dismissed -> onDismissed()
            }.exhaustive
        }
    }

    /**
     * Only logs the error; no message is shown and the button keeps whatever listener it already
     * had.
     */
    private fun onError(error: Throwable) {
        setVisible(binding.progressBar, false)
        Timber.e("Error in ConsultancyDescriptionScreen: $error")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding has to exist before observeViewModel runs, because its callbacks touch
        // binding views.
        binding = ConsultancyDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeViewModel()
        setupToolbar()
        setDescriptionText()
        // Sent last, once observation and the views are ready, so the states it triggers can
        // update them.
        viewModel.handleEvent(ConsultancyRefreshAction.Refresh)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId){
            // The toolbar's up arrow arrives as android.R.id.home; returning true marks the tap as
            // handled.
            android.R.id.home -> {
                navigateUp(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object{
        /**
         * Builds an explicit intent that callers use to open this screen.
         */
        fun createIntent(context: Context) = Intent(context, ConsultancyDescriptionScreen::class.java)
    }
}
