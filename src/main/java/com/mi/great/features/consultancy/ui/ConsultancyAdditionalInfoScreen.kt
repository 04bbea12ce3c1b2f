/*
 * Collects a free-text note for one consultancy: it shows a live character counter, sends the note
 * to the view model when confirm is tapped, and reacts to the view model's states by showing
 * progress, navigating on, or showing a snackbar. The view binding exists only between
 * onCreateView and onDestroyView. The text subscription is disposed in onDestroyView before the
 * binding is cleared. The host activity must implement ConsultancyNavigator; onAttach checks this
 * and finishes the activity if it does not.
 */
package com.mi.great.features.consultancy.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.widget.textChanges
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.binding.ConsultancyAdditionalInfoBinding
import com.mi.great.util.setButtonActionEnabled
import com.mi.great.util.showView
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import org.koin.android.ext.android.inject
import timber.log.Timber

class ConsultancyAdditionalInfoScreen : Fragment() {

    /**
     * Both dependencies are injected lazily, so each is resolved on first access under a
     * synchronized lazy.
     */
    private val analyticsTracker: AnalyticsManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val viewModel: ConsultancyUpdateViewModel by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Assigned in onAttach from the host context; if the cast fails, the activity is finished and
     * this field stays uninitialized.
     */
    private lateinit var consultancyNavigationListener: ConsultancyNavigator
    private var binding: ConsultancyAdditionalInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any call outside that window throws
     * because binding is null.
     */
    private fun getBinding(): ConsultancyAdditionalInfoBinding = binding!!
    /**
     * Starts as an already-disposed placeholder, so onDestroyView can dispose it even if
     * observeEditText never ran.
     */
    private var textDisposable: Disposable = Disposables.disposed()

    private lateinit var consultancyUuid: String

    private fun observeEditText() {
        textDisposable = getBinding().infoEditText.textChanges().subscribe(
            { text ->
                val count = "${text.length}/$MAX_CHARS_COUNT"
                // For example, 120 typed characters give the text "120/500".
                getBinding().characterCounter.text = count

                // Highlight the counter once the character limit is reached
                if (text.length == MAX_CHARS_COUNT)
                    // The warning color is used only when the length equals MAX_CHARS_COUNT
                    // exactly; any other length resets the counter to grey.
                    getBinding().characterCounter.setTextColor(ContextCompat.getColor(requireContext(), R.color.consultancy_additional_info_counter_warning))
                else
                    getBinding().characterCounter.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey))

            }, TextErrorHandler
        )
    }

    /**
     * Logs stream errors instead of letting an unhandled error reach RxJava's global handler.
     */
    private object TextErrorHandler: Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.w(error, "error while observing edit text")
        }
    }

    private fun setupAddDocumentAction() {
        getBinding().addDocumentButton.setButtonActionEnabled(requireContext(), "add document action")

        // Sends the current text together with the uuid read in onCreateView; the result comes
        // back through observeState.
        getBinding().confirmButton.setOnClickListener {
            viewModel.handleEvent(ConsultancyUpdateEvent.UpdateConsultancyMessage(consultancyUuid, getBinding().infoEditText.text.toString()))
        }
    }

    private fun observeState() {
        // Collection is bound to the view's lifecycle scope, so it stops when the view is
        // destroyed.
        viewModel.observe(viewLifecycleOwner.lifecycleScope) { state: ConsultancyUpdateState ->
            when (state) {
                ConsultancyUpdateState.Updating -> getBinding().progressBar.showView(true)
                is ConsultancyUpdateState.ConsultancyUpdated -> consultancyNavigationListener.navigate(
                    this@ConsultancyAdditionalInfoScreen,
                    state.consultancy
                )
                is ConsultancyUpdateState.Error -> showError(state.error)
            }
        }
    }

    private fun showError(
        error: Throwable
    ) {
        // Hides the progress bar shown by the Updating state before the snackbar appears.
        getBinding().progressBar.showView(false)
        Timber.d("error creating consultancy $error")
        Snackbar.make(
            getBinding().root,
            getString(R.string.network_error),
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement ConsultancyNavigator makes this cast throw
            // ClassCastException.
            consultancyNavigationListener = context as ConsultancyNavigator
        } catch (e: ClassCastException) {
            Timber.i("Cannot cast to ConsultancyNavigationListener")
            requireActivity().finish()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        super.onCreate(savedInstanceState)
        binding = ConsultancyAdditionalInfoBinding.inflate(inflater, container, false)
        val view = getBinding().root

        analyticsTracker.trackEvent(AnalyticsEvent.ConsultancyNotes)
        // Read once per view creation from the fragment arguments under the key "consultancyUuid".
        consultancyUuid = arguments?.getString("consultancyUuid") ?: ""

        // These calls all use getBinding(), so they must run after the binding is inflated above.
        observeState()
        observeEditText()
        setupAddDocumentAction()
        return view
    }

    override fun onDestroyView() {
        // Dispose first so that no late text event can reach a binding that has already been
        // nulled.
        textDisposable.dispose()
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Used both for the counter text and for the highlight check.
         */
        const val MAX_CHARS_COUNT = 500
    }
}
