/*
 * Fetches the list of consulting countries and saves the one the user picks, reporting each step
 * through setState. onEvent routes Initial to the fetch from CommunityRepository and UpdateCountry
 * to UserProfileInteractor. Both run on the injected scheduler, each behind its own disposable
 * guard, so a fetch and an update can be pending together but neither can be pending twice.
 */
package com.mi.great.features.authentication.ui.signup

import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.CommunityRepository
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

class ConsentViewModel(
    private val userUseCase: UserProfileInteractor,
    private val featureManager: CommunityRepository,
    private val scheduler: Scheduler
) : BaseViewModel<ConsultingCountryState, ConsultingCountryRequest>() {

    /**
     * Both start as already disposed, so the first call of each request passes its guard; after
     * that, a new call runs only once the stored subscription reports itself disposed.
     */
    private var updateDisposable: Disposable = Disposables.disposed()
    private var countriesDisposable: Disposable = Disposables.disposed()

    private fun loadConsultingCountries() {
        if (countriesDisposable.isDisposed) {
            countriesDisposable = featureManager.getConsultingCountries()
                .subscribeOn(scheduler)
                .subscribe(
                    { consultingCountries ->
                        setState(ConsultingCountryState.Retrieved(fromIsoCodes(consultingCountries)))
                    },
                    { error ->
                        setState(ConsultingCountryState.Error(error))
                    }
                )
                .addTo(disposables)
        }
    }

    private fun updateConsent(consultingCountry: String) {
        if (updateDisposable.isDisposed) {
            // Only the update sets Loading first; the fetch goes straight to Retrieved or Error.
            setState(ConsultingCountryState.Loading)

            updateDisposable = userUseCase.updateConsultingCountry(consultingCountry)
                .subscribeOn(scheduler)
                .subscribe(
                    {
                        // Success carries no value, so Idle marks the choice as saved.
                        setState(ConsultingCountryState.Idle)
                    },
                    { error ->
                        setState(ConsultingCountryState.Error(error))
                    }
                )
                .addTo(disposables)
        }
    }

    override fun onEvent(event: ConsultingCountryRequest) {
        when (event) {
            is ConsultingCountryRequest.UpdateCountry -> updateConsent(event.consultingCountry)
            is ConsultingCountryRequest.Initial -> loadConsultingCountries()
        }.exhaustive
    }
}
