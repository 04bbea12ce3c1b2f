/*
 * Shows a user's current countries and spoken languages as selectable chips and sends the chosen
 * codes back as an update request. The activity owns only the views, while the injected view model
 * loads the user and runs the update, pushing states back through observe. A loaded user builds
 * both adapters from the user's stored codes and enables the proceed button. Clicking that button
 * emits a ChangeLocaleForUser event, and the resulting completed, failed or missing-user states
 * each end with a toast. The setup calls in onCreate must run after the binding is inflated,
 * because every helper reads views from it.
 */
package com.mi.great.features.localesetting

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ScreenLocaleSettingsBinding
import com.mi.great.features.localesetting.LocaleChange.ChangeLocaleForUser
import com.mi.great.features.localesetting.LocaleUpdateState.*
import com.mi.great.ui.decoration.BottomSpacingDecoration
import com.mi.great.ui.decoration.RightSpacingDecoration
import com.mi.great.ui.flowlayout.FlowDirection
import com.mi.great.ui.flowlayout.FlowLayoutManager
import com.mi.great.user.domain.User
import com.mi.great.util.RtlLayoutChecker
import com.mi.great.util.exhaustive
import com.mi.great.util.goBack
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject

class ExistingUserLocaleScreen : AppCompatActivity() {
    private val viewModel: ExistingUserLocaleViewModel by inject()
    private val localeRepository: LocaleItemsProvider by inject()
    private val layoutDirectionHelper: RtlLayoutChecker by inject()
    private val appResources: Resources by inject()
    private val analytics: AnalyticsManager by inject()


    private lateinit var binding: ScreenLocaleSettingsBinding
    private lateinit var countriesAdapter: LocaleSettingAdapter
    private lateinit var languageAdapter: LocaleSettingAdapter

    /**
     * This is evaluated once, when the activity instance is constructed, so it resolves the
     * injected checker before onCreate runs.
     */
    private val flowDirection =
        if (layoutDirectionHelper.isRtl()) FlowDirection.RIGHT else FlowDirection.LEFT

    /**
     * Both decorations are shared by the two lists, so chips in either list get the same bottom
     * and right margin from one dimension resource.
     */
    private val countriesDecoration =
        BottomSpacingDecoration(appResources.getDimensionPixelSize(R.dimen.locale_item_margin))
    private val languagesDecoration =
        RightSpacingDecoration(appResources.getDimensionPixelSize(R.dimen.locale_item_margin))

    private fun setupRecyclerViews() {
        val flowLayoutManager = FlowLayoutManager().apply { setFlowDirection(flowDirection) }

        binding.localeCountryOfInterestRv.run {
            itemAnimator = DefaultItemAnimator()
            layoutManager = flowLayoutManager
            addItemDecoration(countriesDecoration)
            addItemDecoration(languagesDecoration)
        }

        // Each list needs its own FlowLayoutManager, because a RecyclerView rejects a layout
        // manager that is already attached to another RecyclerView.
        val secondFlowLayoutManager = FlowLayoutManager().apply { setFlowDirection(flowDirection) }

        binding.localeSpokenLanguagesRv.run {
            itemAnimator = DefaultItemAnimator()
            layoutManager = secondFlowLayoutManager
            addItemDecoration(countriesDecoration)
            addItemDecoration(languagesDecoration)
        }
    }


    private fun setupToolbar() = binding.customToolbar.root.let {
        it.visibility = View.VISIBLE
        it.setNavigationIcon(R.drawable.ic_arrow_back)
        // The back arrow is tinted dusk with SRC_ATOP, which keeps the icon's shape and replaces
        // its colour.
        it.navigationIcon?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
        )
        // The toolbar has to become the support action bar first, because supportActionBar is null
        // until then; the up arrow then reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(it)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupProceedButton() {
        binding.localeProceedButton.run {
            text = getString(R.string.clselection_update)
            // The button stays disabled until hideLoading runs, which first happens when a user
            // arrives, so no event can fire before the adapters exist.
            isEnabled = false
        }

        binding.localeFinalizeProfile.setVisible(false)
        binding.localeImproveExpr.setVisible(false)
    }

    /**
     * This pairs a visible spinner with a disabled button, so the same update cannot be sent twice
     * while one is pending.
     */
    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.localeProceedButton.isEnabled = false
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        binding.localeProceedButton.isEnabled = true
    }

    private fun bindUser(user: User) {
        // This runs on every UserLoaded state, rebuilding both adapters and replacing the click
        // listener, so earlier selections are discarded.
        hideLoading()

        setupCountriesAdapter(user)
        setupLanguagesAdapter(user)

        // The selected codes are read at click time, not at bind time; languages go first and
        // countries second, matching the event's parameter order.
        binding.localeProceedButton.setOnClickListener {
            analytics.trackEvent(AnalyticsEvent.ProfileUpdate("languages") )
            viewModel.onEvent(
                ChangeLocaleForUser(
                    languageAdapter.getSelectedCodes(),
                    countriesAdapter.getSelectedCodes()
                )
            )
        }
    }

    private fun setupCountriesAdapter(user: User) {
        // A user with null countries yields an empty list, so the provider still builds the full
        // list with nothing preselected.
        countriesAdapter = LocaleSettingAdapter(localeRepository.selectCountries(user.countries.orEmpty()))
        binding.localeCountryOfInterestRv.adapter = countriesAdapter
    }

    private fun setupLanguagesAdapter(user: User) {
        languageAdapter = LocaleSettingAdapter(localeRepository.selectLanguages(user.languages.orEmpty()))
        binding.localeSpokenLanguagesRv.adapter = languageAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
        binding = ScreenLocaleSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analytics.trackScreen(this, Screen.ExistingUserLocaleScreen())
        setupProceedButton()
        setupRecyclerViews()
        setupToolbar()
        // Observation starts last, so a state that arrives at once can already use the toolbar,
        // the button and both lists.
        viewModel.observe(lifecycleScope) {
            when (it) {
                is LocaleUpdateIdle -> showLoading()
                is UserLoaded -> bindUser(it.user)
                is LocaleUpdateCompleted -> {
                    hideLoading()
                    Toast.makeText(this, getString(R.string.profile_updated), Toast.LENGTH_SHORT).show()
                }
                is LocaleUpdateFailed -> {
                    hideLoading()
                    Toast.makeText(this, getString(R.string.settings_error_patch_locale), Toast.LENGTH_LONG)
                        .show()
                }
                is LocaleUpdateLoading -> {
                    // The view model emits this state when the user lookup returns None, so the
                    // screen reports a network error and closes itself.
                    hideLoading()
                    Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_LONG).show()
                    finish()
                }
            }.exhaustive
        }
    }

    /**
     * Only the toolbar's up arrow is handled here, and goBack runs for it; every other item falls
     * through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            goBack()
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Callers open the screen with this intent, which needs no extras because the user is
         * loaded inside the view model.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, ExistingUserLocaleScreen::class.java)
    }
}
