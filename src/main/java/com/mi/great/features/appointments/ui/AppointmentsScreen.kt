/*
 * Shows the signed-in user's consultancies in two lists, scheduled and past, and reacts to each
 * state from the presenter. onCreate inflates the binding, subscribes to states, sets up the
 * toolbar and both list adapters, and then sends LoadProfile. Loading shows the progress bar. An
 * error shows a toast and closes the screen. An anonymous user gets a start button that opens
 * signup. A missing session opens login and clears the task. Loaded consultancies are split by
 * status into the two adapters. The toolbar's back icon and the system back button both open the
 * main screen before this one closes.
 */
package com.mi.great.features.appointments.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.mi.great.binding.AppointmentsBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyStatus
import com.mi.great.features.consultancy.list.ConsultancyListAdapter
import com.mi.great.util.exhaustive
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * List of created consultancies associated with the logged in user.
 */
class AppointmentsScreen : AppCompatActivity() {
    /**
     * Resolved lazily through Koin on first use, together with the navigator and tracker below.
     */
    private val viewModel: AppointmentsPresenter by inject()
    private val navigator: FeatureNavigator by inject()
    private val tracker: AnalyticsManager by inject()
    private lateinit var binding: AppointmentsBinding
    private lateinit var scheduledConsultanciesAdapter: ConsultancyListAdapter
    private lateinit var pastConsultanciesAdapter: ConsultancyListAdapter

    
    /**
     * Every state branch reads binding, so this must be called only after binding is inflated in
     * onCreate.
     */
    private fun observeViewState() = viewModel.observe(lifecycleScope) { state ->
        when (state) {
            is AppointmentsState.Loading -> setVisible(binding.progressBar, true)
            is AppointmentsState.Error -> showLoadingError(state.error)
            is AppointmentsState.AnonymousUserLoaded -> setupStartButton()
            is AppointmentsState.Unauthenticated -> {
                // finishAffinity clears this task's activities, so the user cannot navigate back
                // to this screen from login.
                navigator.openLogin(this)
                finishAffinity()
            }
            is AppointmentsState.ConsultanciesLoaded -> showConsultancies(state.consultancies)
        }.exhaustive
    }

    /**
     * For anonymous users, the start action leads to signup instead of starting a consultancy.
     */
    private fun setupStartButton() {
        binding.startConsultancyAction.setOnClickListener {
            navigator.openSignup(this)
        }
    }

    /**
     * Both adapters are lateinit and are read in bindConsultancies, so they must be created before
     * any ConsultanciesLoaded state is handled.
     */
    private fun setupRecyclerViews() {
        scheduledConsultanciesAdapter = ConsultancyListAdapter(this, resources)
        binding.scheduledConsultancies.adapter = scheduledConsultanciesAdapter
        binding.scheduledConsultancies.itemAnimator = DefaultItemAnimator()
        pastConsultanciesAdapter = ConsultancyListAdapter(this, resources)
        binding.pastConsultancies.adapter = pastConsultanciesAdapter
        binding.pastConsultancies.itemAnimator = DefaultItemAnimator()
    }

    private fun setupToolbar() {
        binding.includeCustomToolbar.root.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            // navigationIcon can be null, which is why the tint is applied through a safe call.
            navigationIcon.apply {
                this?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(
                        this@AppointmentsScreen,
                        R.color.dusk
                    ),
                    BlendModeCompat.SRC_ATOP
                )
            }
            title = getString(R.string.appointments_title)
            // Registers the custom toolbar as the action bar after its icon and title are set.
            setSupportActionBar(this)
            setNavigationOnClickListener {
                navigator.openMain(this@AppointmentsScreen)
                finishAffinity()
            }
        }
    }

    private fun showConsultancies(consultancies: List<Consultancy.Full>) {
        bindConsultancies(consultancies)
        // Once consultancies are loaded, the start action starts a consultancy, replacing any
        // signup listener set earlier.
        binding.startConsultancyAction.setOnClickListener { navigator.startConsultancy(this) }
    }

    /**
     * Accepted consultancies go to the scheduled list, and Done or Expired ones go to the past
     * list; any other status appears in neither list. For example, statuses [Accepted, Done,
     * Expired] give one scheduled item and two past items, so the empty message and start action
     * are hidden.
     */
    private fun bindConsultancies(consultancies: List<Consultancy.Full>) {
        val scheduledConsultancies = consultancies
            .filter { it.status == ConsultancyStatus.Accepted }
        val pastConsultancies = consultancies
            .filter { it.status == ConsultancyStatus.Done || it.status == ConsultancyStatus.Expired }
        // The empty message and start action appear only when both lists are empty, which includes
        // the case where every item has some other status.
        setVisible(binding.emptyProcedures, scheduledConsultancies.isEmpty() && pastConsultancies.isEmpty())
        setVisible(binding.startConsultancyAction, (scheduledConsultancies.isEmpty()) && pastConsultancies.isEmpty())
        setVisible(binding.consultancyScheduled, scheduledConsultancies.isNotEmpty())
        setVisible(binding.consultancyPastAppointments, pastConsultancies.isNotEmpty())
        scheduledConsultanciesAdapter.submitList(scheduledConsultancies)
        pastConsultanciesAdapter.submitList(pastConsultancies)
        setVisible(binding.progressBar, false)
        setVisible(binding.appointmentsContainer, true)
    }

    /**
     * Any load error ends this screen after a short toast, so there is no retry in place.
     */
    private fun showLoadingError(cause: Throwable) {
        setVisible(binding.progressBar, false)
        Timber.d("error loading consultancies ${cause}")
        Toast.makeText(this, getString(R.string.appointments_loading_error), Toast.LENGTH_SHORT)
            .show()
        // Unlike the Unauthenticated branch, this finishes only this activity.
        finish()
    }

    override fun onBackPressed() {
        // After the default back handling, the main screen is opened explicitly.
        super.onBackPressed()
        navigator.openMain(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AppointmentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeViewState()
        setupToolbar()
        setupRecyclerViews()
        // LoadProfile is sent only after the state observer and adapters are ready.
        viewModel.onEvent(AppointmentsEvent.LoadProfile)
        tracker.trackEvent(AnalyticsEvent.ConsultancyList)
    }

    companion object {
        /**
         * The intent carries no extras, because the screen loads everything it needs itself.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AppointmentsScreen::class.java)
        }
    }
}
