/*
 * An activity where the user picks a consulting country, after which the app opens the main
 * screen. onCreate attaches an observer to the view model's states, subscribes to the selection
 * subject and wires the action button, then sends the Initial request. A Retrieved state fills the
 * list. Each tap in the adapter pushes the tapped country into selectedCountry, which enables the
 * button. A press sends UpdateCountry with that country's ISO code. Loading disables the button
 * and shows progress. Error undoes both and shows a toast. Idle opens the main screen and closes
 * the signup flow.
 */
package com.mi.great.features.authentication.ui.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ConsultingCountrySelectionBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.authentication.ui.signup.consultingcountry.ConsultingCountry
import com.mi.great.features.authentication.ui.signup.consultingcountry.ConsultingCountryAdapter
import com.mi.great.features.authentication.ui.signup.consultingcountry.SelectionListener
import com.mi.great.util.exhaustive
import com.mi.great.util.setVisible
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import org.koin.android.ext.android.inject
import timber.log.Timber

class ConsultingCountrySelectionScreen : AppCompatActivity() {

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, ConsultingCountrySelectionScreen::class.java)
        }
    }

    private lateinit var binding: ConsultingCountrySelectionBinding
    private lateinit var consultingCountryAdapter: ConsultingCountryAdapter

    private val navigator: FeatureNavigator by inject()
    private val viewModel: ConsentViewModel by inject()
    private val analytics: AnalyticsManager by inject()

    private val disposables = CompositeDisposable()
    /**
     * Starts as an already-disposed placeholder and is replaced by the live subscription in
     * observeSelection.
     */
    private var selectedCountrySubscription = Disposables.disposed()
    /**
     * Holds the country tapped most recently. The action button's click handler reads its current
     * value.
     */
    private val selectedCountry = BehaviorSubject.create<ConsultingCountry>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConsultingCountrySelectionBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // setupToolbar later calls setSupportActionBar again with the binding's toolbar, and that
        // later call decides which toolbar is the action bar.
        setSupportActionBar(findViewById(R.id.toolbar_main))

        // Track sign up screen analytics
        analytics.trackScreen(this, Screen.SignupScreen())

        setupToolbar()
        observeState()
        observeSelection()
        bindListeners()

        // Sent only after the state observer, the selection subscription and the click listener
        // are in place.
        viewModel.onEvent(ConsultingCountryRequest.Initial)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = binding.toolbar.root

        // Setting back button color manually
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // SRC_ATOP keeps the icon's shape and paints it in the dusk color.
        toolbar.navigationIcon?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )

        // Setting background color
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_activity_signup)
    }

    private fun observeSelection() {
        selectedCountrySubscription =
            selectedCountry.subscribe({ country ->
                if (country.selected) {
                    binding.countryAction.isEnabled = true
                }
            }, { error ->
                showError(error)
            })
    }

    private fun observeState() {
        viewModel.observe(lifecycleScope) { state ->
            when (state) {
                is ConsultingCountryState.Idle -> {
                    binding.progressBar.setVisible(false)
                    // finishAffinity closes this activity and the ones below it in the task, so
                    // pressing back on the main screen does not return to signup.
                    navigator.openMain(this)
                    finishAffinity()
                }
                is ConsultingCountryState.Loading -> {
                    binding.progressBar.setVisible(true)
                    binding.countryAction.isEnabled = false
                }
                is ConsultingCountryState.Error -> showError(state.error)
                is ConsultingCountryState.Retrieved -> showCountries(state.consultingCountries)
            }.exhaustive
        }
    }

    private fun showCountries(countries: List<ConsultingCountry>) {
        // A new adapter is built for each Retrieved state. Its callback receives the whole updated
        // list and the last tapped country, pushes that country into selectedCountry and redraws
        // the list.
        consultingCountryAdapter = ConsultingCountryAdapter(object : SelectionListener {
            override fun onCountrySelected(returnedCountries: List<ConsultingCountry>, lastSelected: ConsultingCountry) {
                selectedCountry.onNext(lastSelected)
                consultingCountryAdapter.submitList(returnedCountries)
                consultingCountryAdapter.notifyDataSetChanged()
            }
        })

        binding.countryList.adapter = consultingCountryAdapter
        consultingCountryAdapter.submitList(countries)
        consultingCountryAdapter.notifyDataSetChanged()
    }

    private fun bindListeners() {
        binding.countryAction.setOnClickListener {
            // Nothing is sent until a country has been emitted before the button is clicked.
            val country = selectedCountry.value ?: return@setOnClickListener
            viewModel.onEvent(ConsultingCountryRequest.UpdateCountry(country.isoCode))
        }
    }

    private fun showError(e: Throwable) {
        binding.progressBar.setVisible(false)
        // Turning the button back on lets the user retry the update after a failure.
        binding.countryAction.isEnabled = true
        Timber.w("error during consulting country selection: $e")
        Toast.makeText(
            this, resources.getString(R.string.settings_error_patch_locale),
            Toast.LENGTH_LONG
        )
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The toolbar's up arrow acts like the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

}
