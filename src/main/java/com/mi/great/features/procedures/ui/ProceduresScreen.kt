/*
 * Shows the procedures home screen and wires its cards and buttons to navigation according to the
 * user state the view model publishes. onCreateView inflates the binding, logs an analytics event
 * and sets up the toolbar. It registers the state observer and only then sends Start.
 * onDestroyView sends Stop and drops the binding. Loading shows the progress bar. A signed-in user
 * gets chat, appointment and consultancy actions, while an anonymous user gets the same cards
 * routed to signup. A missing login opens the login screen and finishes the task's activities.
 */
package com.mi.great.features.procedures.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.binding.ScreenProceduresBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.util.exhaustive
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

class ProceduresScreen : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; it is nulled there so the fragment
     * keeps no reference to the destroyed view tree.
     */
    private var binding: ScreenProceduresBinding? = null
    private val navigator: FeatureNavigator by inject()
    private val viewModel: ProceduresViewModel by inject()
    private val tracker: AnalyticsManager by inject()

    /**
     * Throws NullPointerException if called outside that window, for example from a state callback
     * that arrives after onDestroyView.
     */
    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScreenProceduresBinding.inflate(inflater, container, false)

        // Runs on each view creation, so returning to this fragment from the back stack logs the
        // event again.
        tracker.trackEvent(AnalyticsEvent.ConsultancyHome)

        // Hidden before the first state arrives. The bind methods set its click listener and show
        // it.
        requireBinding().proceduresDiscoverCta.setVisible(false)

        setupToolbar()
        observeState()

        // Sent after observeState, so loading starts only once the observer is registered.
        viewModel.onEvent(ProceduresEvent.Start)
        return requireBinding().root
    }

    private fun observeState() {
        // Scoped to the view lifecycle rather than the fragment's, which matches the lifetime of
        // binding.
        viewModel.observe(scope = viewLifecycleOwner.lifecycleScope)
        { state ->
            when (state) {
                ProceduresState.Loading -> {
                    requireBinding().progressBar.setVisible(true)
                }

                is ProceduresState.UserLoaded -> {
                    bindLoggedInActions()
                }
                is ProceduresState.AnonymousUserLoaded -> {
                    bindAnonymousActions()
                }
                is ProceduresState.Error -> {
                    showError(state.error)
                }
                // openLogin starts the login screen. finishAffinity then finishes this activity
                // and those below it in the task with the same affinity, so Back cannot return
                // here.
                ProceduresState.NotLoggedIn -> {
                    navigator.openLogin(requireActivity())
                    ActivityCompat.finishAffinity(requireActivity())
                }
            }.exhaustive
        }
    }

    /**
     * Only hides the progress bar and logs; the cards keep whatever listeners an earlier state
     * set, or none.
     */
    private fun showError(error: Throwable) {
        requireBinding().progressBar.setVisible(false)
        Timber.e("Error in ProceduresScreen: $error")
    }

    private fun setupToolbar() {
        requireBinding().toolbar.toolbarHeaderImage.setVisible(visible = false)
        requireBinding().toolbar.toolbarWithAction.background =
            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.background_color))
        requireBinding().toolbar.toolbarHeaderImage.setImageResource(R.drawable.ic_logo_standard)
        // Shown again once the logo is set, overriding the hide two steps earlier.
        requireBinding().toolbar.toolbarHeaderImage.visibility = View.VISIBLE
        // Empty title so only the logo appears in the toolbar.
        requireBinding().toolbar.toolbarWithAction.title = ""
        requireBinding().toolbar.toolbarButtonRight.visibility = View.GONE
    }

    /**
     * Can run more than once, since a view holds a single click listener and each call replaces
     * the previous one instead of adding another.
     */
    private fun bindLoggedInActions() {
        requireBinding().progressBar.setVisible(false)
        requireBinding().chatsCard.setOnClickListener {
            navigator.openChatList(requireActivity())
        }
        requireBinding().appointmentsCard.setOnClickListener {
            navigator.openAppointments(requireActivity())
        }
        requireBinding().prodecuresAppointmentCta.setOnClickListener {
            navigator.startConsultancy(requireActivity())
        }
        requireBinding().proceduresDiscoverCta.setVisible(true)
        requireBinding().proceduresDiscoverCta.setOnClickListener{
            tracker.trackEvent(AnalyticsEvent.ConsultancyLearnMore)
            navigator.openConsultancyDescription(requireActivity())
        }
    }

    /**
     * Uses the same cards as the logged-in layout, but chats, appointments and the appointment CTA
     * all route to signup. The discover CTA behaves exactly as it does for logged-in users.
     */
    private fun bindAnonymousActions() {
        requireBinding().progressBar.setVisible(false)

        requireBinding().chatsCard.setOnClickListener {
            navigator.openSignup(requireActivity())
        }
        requireBinding().appointmentsCard.setOnClickListener {
            navigator.openSignup(requireActivity())
        }
        requireBinding().prodecuresAppointmentCta.setOnClickListener {
            navigator.openSignup(requireActivity())
        }
        requireBinding().proceduresDiscoverCta.setVisible(true)
        requireBinding().proceduresDiscoverCta.setOnClickListener{
            tracker.trackEvent(AnalyticsEvent.ConsultancyLearnMore)
            navigator.openConsultancyDescription(requireActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes any pending profile load before the binding is cleared.
        viewModel.onEvent(ProceduresEvent.Stop)
        binding = null
    }
}
