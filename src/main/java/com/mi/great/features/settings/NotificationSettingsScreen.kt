/*
 * Shows and edits a notification pause setting: the screen sends events to an injected view model
 * and redraws a pause switch and progress bar from the states it emits. The switch's checked state
 * mirrors the state, and a switch tap only sends a toggle request, leaving the outcome to the view
 * model. Errors show a snackbar whose retry asks for the status again. Toolbar, listener and
 * observer are set up in onCreate before the first status check.
 */
package com.mi.great.features.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.NotificationSettingsBinding
import com.mi.great.util.exhaustive
import org.koin.android.ext.android.inject
import timber.log.Timber

class NotificationSettingsScreen : AppCompatActivity() {
    private lateinit var binding: NotificationSettingsBinding
    private val viewModel by inject<NotificationSettingsViewModel>()
    private val analytics by inject<AnalyticsManager>()

    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, NotificationSettingsScreen::class.java)
        }
    }

    /**
     * INVISIBLE keeps the bar's layout space, so hiding it does not shift other views.
     */
    private fun hideProgress() = with(binding.progressBar) {
        visibility = View.INVISIBLE
    }

    private fun showProgress() = with(binding.progressBar) {
        visibility = View.VISIBLE
    }

    /**
     * The listener is removed while the state is written to the switch so that this change does
     * not send another ToggleRequested and loop, then put back.
     */
    private fun setPaused(paused: Boolean) {
        with(binding.switchPauseNotification) {
            setOnCheckedChangeListener(null)
            isChecked = paused
        }
        setupSwitchListener()
    }

    private fun observeState() {
        viewModel.observe(lifecycleScope) { state ->
            when (state) {
                is NotificationSettingsState.Loading -> showProgress()
                is NotificationSettingsState.Enabled -> {
                    // Enabled means not paused, so the switch is unchecked; Disabled checks it.
                    setPaused(false)
                    hideProgress()
                }
                is NotificationSettingsState.Disabled -> {
                    setPaused(true)
                    hideProgress()
                }
                is NotificationSettingsState.NotificationToggleError -> showError(state.error)
            }.exhaustive

            // Makes the lambda return Unit rather than the value of the when.
            Unit
        }
    }

    private fun setupSwitchListener() {
        with(binding.switchPauseNotification) {
            // The new checked value is ignored; the view model decides the result and the switch
            // is corrected by setPaused.
            setOnCheckedChangeListener { _, _ ->
                viewModel.handleEvent(NotificationSettingsEvent.ToggleRequested)
            }
        }
    }

    private fun setupToolbar() = with(binding.includeCustomToolbar) {
        root.setNavigationIcon(R.drawable.ic_arrow_back)
        val icDrawable = root.navigationIcon

        // SRC_ATOP tints the arrow's opaque pixels with the dusk color.
        icDrawable?.colorFilter = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(
                ContextCompat.getColor(this@NotificationSettingsScreen, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
        // Must come before supportActionBar is read, or that value is null and the title and up
        // arrow are skipped.
        setSupportActionBar(root)

        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = resources.getString(R.string.title_activity_notification_settings)
        }

        root.setBackgroundColor(
            ContextCompat.getColor(
                this@NotificationSettingsScreen,
                R.color.white
            )
        )
    }

    private fun showError(error: Throwable) {
        Timber.w(error, "error in notification settings")
        // LENGTH_INDEFINITE keeps the message up until dismissed or retried.
        Snackbar.make(
            binding.container,
            resources.getString(R.string.network_error),
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(resources.getString(R.string.retry)) {
                viewModel.handleEvent(NotificationSettingsEvent.CheckStatus)
            }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated first because every setup method below reads the lateinit binding.
        binding = NotificationSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analytics.trackScreen(this, Screen.NotificationSettingsScreen())
        setupToolbar()
        setupSwitchListener()
        // The observer is registered before the first CheckStatus event is sent.
        observeState()
        viewModel.handleEvent(NotificationSettingsEvent.CheckStatus)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow acts as the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
