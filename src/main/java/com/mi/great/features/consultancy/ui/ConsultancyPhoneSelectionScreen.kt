/*
 * Collects the phone number for a consultancy. It loads the consultancy and user through the view
 * model, prefills the phone field, and joins the country-code picker with the typed text into one
 * phone string that the continue button sends back as an update. onCreateView starts the phone
 * stream and the state collector before it asks for data. The country-code subject gets its first
 * value only when data loads, so no phone string is built before then. The Rx subscriptions share
 * one CompositeDisposable, which is cleared in onDestroyView.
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
import com.jakewharton.rxbinding2.widget.RxTextView
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.binding.ScreenConsultancyPhoneSelectionBinding
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.user.domain.User
import com.mi.great.util.ViewUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import org.koin.android.ext.android.inject
import timber.log.Timber

class ConsultancyPhoneSelectionScreen : Fragment() {
    private val analytics: AnalyticsManager by inject()
    private var binding: ScreenConsultancyPhoneSelectionBinding? = null

    private lateinit var consultancyUuid: String
    private lateinit var consultancyNavigationListener: ConsultancyNavigator

    private val viewModel: ConsultancyFinalInfoViewModel by inject()
    private lateinit var loadedConsultancy: Consultancy
    private val disposables = CompositeDisposable()
    /**
     * A BehaviorSubject keeps the latest code, so combineLatest can pair it with every later text
     * change. It stays empty until bindConsultancy seeds it.
     */
    private val countryCodeSubject = BehaviorSubject.create<String>()
    /**
     * Written only by the phone-input subscription and read by the continue click.
     */
    private lateinit var userPhone: String

    /**
     * Valid only between onCreateView and the destruction of the view.
     */
    private val requireBinding: ScreenConsultancyPhoneSelectionBinding get() = binding!!

    /**
     * Runs on the Empty state: only a consultancy that is not Full is handed back to the
     * navigator.
     */
    private fun navigateIfIncomplete(consultancy: Consultancy) {
        if (consultancy !is Consultancy.Full) {
            consultancyNavigationListener.navigate(this, consultancy)
        }
    }

    private fun bindContinueClick() {
        requireBinding.consultancyPhoneInfoContinueAction.setOnClickListener {
            viewModel.onEvent(ConsultancyAction.RequestUpdatePhone(userPhone))
        }
    }

    private fun observePhoneInput() {
        // textChanges emits the field's current text on subscribe and then each edit, so the
        // combined stream fires as soon as a country code arrives.
        val phoneNumberObservable = RxTextView.textChanges(requireBinding.consultancyPhoneInfoPhone)
        Observable.combineLatest(countryCodeSubject, phoneNumberObservable, PhoneNumberCombiner)
            .subscribe(
                { phoneNumberPairs ->
                    val countryCode = phoneNumberPairs.first
                    val phoneNumber = phoneNumberPairs.second
                    // Example: with the picker on "+44", typing "7700" gives userPhone "+447700".
                    // Typing "+17700" hides the picker and keeps "+17700" as typed.
                    if (phoneNumber.startsWith("+")) {
                        requireBinding.consultancyPhoneInfoCcp.visibility = View.GONE
                        userPhone = phoneNumber
                        requireBinding.consultancyPhoneInfoContinueAction.isEnabled =
                            phoneNumber.isNotBlank()
                    } else {
                        requireBinding.consultancyPhoneInfoCcp.visibility = View.VISIBLE
                        userPhone = countryCode + phoneNumber
                        requireBinding.consultancyPhoneInfoContinueAction.isEnabled =
                            phoneNumber.isNotBlank()
                    }
                },
                PhoneChangeErrorLogger
            )
            .addTo(disposables)
    }

    private fun bindConsultancy(consultancy: Consultancy, user: User) {
        ViewUtils.setVisible(requireBinding.progressBar, false)
        ViewUtils.setVisible(binding!!.consultancyPhoneInfoContainer, true)
        loadedConsultancy = consultancy

        // default value
        countryCodeSubject.onNext(requireBinding.consultancyPhoneInfoCcp.selectedCountryCodeWithPlus)
        // A change of country rebuilds userPhone from the current text without a keystroke.
        requireBinding.consultancyPhoneInfoCcp.setOnCountryChangeListener {
            countryCodeSubject.onNext(requireBinding.consultancyPhoneInfoCcp.selectedCountryCodeWithPlus)
        }
        // Setting the text goes through textChanges, which rebuilds userPhone and enables the
        // continue button.
        if (user.phone != null && user.phone.isNotEmpty()) {
            requireBinding.consultancyPhoneInfoPhone.setText(user.phone)
        }
        bindContinueClick()
    }

    private fun observeViewState() {
        // Tied to the view lifecycle, so no state is handled after the view is gone.
        viewModel.observe(viewLifecycleOwner.lifecycleScope) {
            // ViewUtils.exhaustive wraps the when so every ConsultancyDataState case has to be
            // handled.
            ViewUtils.exhaustive(
                when (it) {
                    is ConsultancyDataState.Loading -> {
                        ViewUtils.setVisible(requireBinding.progressBar, true)
                    }
                    is ConsultancyDataState.Error -> {
                        showErrorMessage(it.error)
                    }
                    is ConsultancyDataState.LoadedConsultancyData -> bindConsultancy(it.consultancy, it.user)
                    is ConsultancyDataState.Empty -> navigateIfIncomplete(loadedConsultancy)
                }
            )
        }
    }

    /**
     * Hides the progress bar, logs the error and shows a network error snackbar.
     */
    private fun showErrorMessage(e: Throwable) {
        ViewUtils.setVisible(requireBinding.progressBar, false)
        Timber.d("error creating consultancy $e")
        Snackbar.make(requireBinding.root, getString(R.string.network_error), Snackbar.LENGTH_SHORT)
            .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a ConsultancyNavigator throws here, and the catch finishes the
            // whole activity.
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
        binding = ScreenConsultancyPhoneSelectionBinding.inflate(inflater, container, false)
        val view = requireBinding.root
        analytics.trackEvent(AnalyticsEvent.ConsultancyPhoneSelection)
        // A missing argument becomes an empty uuid, which is still sent to the view model.
        consultancyUuid = arguments?.getString("consultancyUuid") ?: ""

        // The phone stream is subscribed before data is requested, so a loaded state can feed it
        // at once.
        observePhoneInput()
        observeViewState()
        viewModel.onEvent(ConsultancyAction.GetConsultancyData(consultancyUuid))
        return view
    }

    override fun onDestroyView() {
        // clear() disposes the current subscriptions but leaves the composite usable for the next
        // view.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Converts the CharSequence from the text field to a String so the subscriber can use
     * startsWith and concatenation.
     */
    private object PhoneNumberCombiner :
        BiFunction<String, CharSequence, Pair<String, String>> {
        override fun apply(
            countryCode: String,
            phoneNumber: CharSequence
        ): Pair<String, String> {
            return Pair(countryCode, phoneNumber.toString())
        }
    }

    /**
     * With an error consumer given, a stream error is only logged as a warning instead of going to
     * RxJava's unhandled-error path, which would crash the app.
     */
    private object PhoneChangeErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.w(e, "error listening to changes in phone number field")
        }
    }
}
