/*
 * A screen where the user picks a consultancy topic for the consultancy whose uuid arrives in the
 * fragment arguments. When the view is created it records an analytics event, starts observing the
 * list view model, shows a fixed topic list and requests the first page of consultancies. Picking
 * a topic sends an UpdateConsultancyTopic event. When the view model reports ConsultancyUpdated,
 * navigation is handed to the host activity through ConsultancyNavigator. Errors hide the progress
 * bar and show a short snackbar.
 */
package com.mi.great.features.consultancy.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.binding.ConsultancyTopicSelectionBinding
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyTopic
import com.mi.great.features.consultancy.ui.selection.ConsultancyTopicAdapter
import com.mi.great.features.consultancy.ui.selection.TopicListener
import com.mi.great.util.ViewUtils
import org.koin.android.ext.android.inject
import timber.log.Timber

class ConsultancyTopicSelectionScreen : Fragment() {

    private val tracker: AnalyticsManager by inject()
    private val viewModel: ConsultancyListViewModel by inject()

    private lateinit var consultancyTopicAdapter: ConsultancyTopicAdapter
    private var _binding: ConsultancyTopicSelectionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Filled from the "consultancyUuid" argument, or set to an empty string if the argument is
     * absent; either value is sent with each topic update.
     */
    private lateinit var consultancyUuid: String
    private lateinit var consultancyNavigationListener: ConsultancyNavigator

    /**
     * Observation runs in the view's lifecycle scope, not the fragment's, because the handlers
     * touch the binding, which is cleared in onDestroyView.
     */
    private fun observeState() {
        viewModel.observe(viewLifecycleOwner.lifecycleScope) {
            ViewUtils.exhaustive(
                when (it) {
                    is ConsultancyListState.Loading -> ViewUtils.setVisible(binding.progressBar, true)
                    is ConsultancyListState.Error -> showError(it.error)
                    is ConsultancyListState.ConsultanciesLoaded -> showTopics()
                    is ConsultancyListState.ConsultancyDeleted -> showTopics()
                    is ConsultancyListState.ConsultancyUpdated -> navigateToConsultancy(it.consultancy)
                }
            )
        }
    }

    /**
     * Builds a new adapter on every call: once at creation, then again on each ConsultanciesLoaded
     * or ConsultancyDeleted state. The list is always the same seven topics and does not use the
     * loaded data.
     */
    private fun showTopics() {
        ViewUtils.setVisible(binding.progressBar, false)
        consultancyTopicAdapter = ConsultancyTopicAdapter(object : TopicListener {
            override fun onTopicSelected(topic: ConsultancyTopic) {
                viewModel.onEvent(
                    ConsultancyListEvent.UpdateConsultancyTopic(
                        consultancyUuid,
                        topic.topic
                    )
                )
            }
        }, resources)
        binding.topicsList.adapter = consultancyTopicAdapter
        consultancyTopicAdapter.submitList(
            listOf(
                ConsultancyTopic.Reunification,
                ConsultancyTopic.Citizenship,
                ConsultancyTopic.StayPermit,
                ConsultancyTopic.IntegrationAgreement,
                ConsultancyTopic.LanguageTest,
                ConsultancyTopic.DecretoFlussi,
                ConsultancyTopic.Other
            )
        )
    }

    private fun showError(error: Throwable) {
        ViewUtils.setVisible(binding.progressBar, false)
        Timber.d("error creating consultancy $error")
        Snackbar.make(binding.root, getString(R.string.network_error), Snackbar.LENGTH_SHORT)
            .show()
    }

    private fun navigateToConsultancy(consultancy: Consultancy) {
        // A Full consultancy keeps the user on this screen; any other kind goes to the host's
        // navigator.
        if (consultancy !is Consultancy.Full) {
            consultancyNavigationListener.navigate(this, consultancy)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ConsultancyNavigator; if it does not, the activity is
        // finished and the listener field stays unset.
        try {
            consultancyNavigationListener = context as ConsultancyNavigator
        } catch (e: ClassCastException) {
            Timber.i("Cannot cast to ConsultancyNavigationListener")
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreate(savedInstanceState)
        _binding = ConsultancyTopicSelectionBinding.inflate(inflater, container, false)
        val view = binding.root
        // Recorded each time the view is created, including when the screen returns from the back
        // stack.
        tracker.trackEvent(AnalyticsEvent.ConsultancyTopic2)
        consultancyUuid = arguments?.getString("consultancyUuid") ?: ""
        // Observation starts before the request below, so the Loading and result states from that
        // request are received.
        observeState()
        showTopics()
        viewModel.onEvent(ConsultancyListEvent.GetConsultancies(1))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
