/*
 * Lists consultancy products and records the user's choice. onCreateView starts collecting
 * view-model state, attaches the adapter and asks for the products. Loaded products go into the
 * adapter. A tap on a row sends an update event with this screen's consultancy uuid and the
 * product id. When the view model reports the updated consultancy, the navigator decides the next
 * screen.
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
import com.mi.great.binding.ConsultancyProductBinding
import com.mi.great.features.consultancy.domain.ConsultancyProduct
import com.mi.great.features.consultancy.ui.selection.ConsultancyProductAdapter
import com.mi.great.features.consultancy.ui.selection.ProductListener
import com.mi.great.util.ViewUtils
import org.koin.android.ext.android.inject
import timber.log.Timber

class ConsultancyProductSelectionScreen : Fragment() {
    private val analytics: AnalyticsManager by inject()
    private val viewModel: ConsultancyProductsViewModel by inject()

    private var binding: ConsultancyProductBinding? = null

    /**
     * Built in setupAdapter. Its listener is the only path from a row tap to the view model.
     */
    private lateinit var consultancyProductAdapter: ConsultancyProductAdapter
    private lateinit var consultancyUuid: String

    private val requireBinding: ConsultancyProductBinding get() = binding!!

    /**
     * Assigned in onAttach, before any state can ask for navigation.
     */
    private lateinit var consultancyNavigationListener: ConsultancyNavigator

    private fun observeState() {
        // Collected in the view lifecycle scope, so updates stop when the view is destroyed.
        viewModel.observe(viewLifecycleOwner.lifecycleScope) {
            ViewUtils.exhaustive(
                when (it) {
                    ConsultancyProductsState.Loading -> {
                        ViewUtils.setVisible(requireBinding.progressBar, true)
                    }
                    is ConsultancyProductsState.Error -> showError(it.error)
                    is ConsultancyProductsState.ConsultancyProductsLoaded -> {
                        ViewUtils.setVisible(requireBinding.progressBar, false)
                        // submitList diffs in the background; the full notify redraws every row at
                        // once.
                        consultancyProductAdapter.submitList(it.consultancyProducts)
                        consultancyProductAdapter.notifyDataSetChanged()
                    }
                    is ConsultancyProductsState.ConsultancyUpdated ->
                        consultancyNavigationListener.navigate(this, it.consultancy)
                }
            )
        }
    }

    private fun setupAdapter() {
        consultancyProductAdapter =
            ConsultancyProductAdapter(object : ProductListener {
                override fun onProductSelected(selected: ConsultancyProduct) {
                    // consultancyUuid is read when the tap happens, so it is whatever onCreateView
                    // stored from the arguments.
                    viewModel.onEvent(
                        ConsultancyProductEvent.UpdateConsultancyProduct(
                            consultancyUuid,
                            selected.id
                        )
                    )
                }
            })
        requireBinding.consultancyProducts.adapter = consultancyProductAdapter
    }

    /**
     * Hides the spinner, logs the error and shows the generic network error snackbar. The screen
     * stays as it was.
     */
    private fun showError(e: Throwable) {
        ViewUtils.setVisible(requireBinding.progressBar, false)
        Timber.d("error creating consultancy $e")
        Snackbar.make(requireBinding.root, getString(R.string.network_error), Snackbar.LENGTH_SHORT)
            .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a ConsultancyNavigator throws here, and the catch finishes the
            // activity.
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
    ): View? {
        super.onCreate(savedInstanceState)
        binding = ConsultancyProductBinding.inflate(inflater, container, false)
        val view = requireBinding.root

        analytics.trackEvent(AnalyticsEvent.ConsultancyType)
        // A missing argument becomes an empty uuid, which is still passed along in product
        // updates.
        consultancyUuid = arguments?.getString("consultancyUuid") ?: ""
        observeState()
        setupAdapter()
        // Results come back through the collector started in observeState.
        viewModel.onEvent(ConsultancyProductEvent.LoadProducts)
        return view
    }
}
