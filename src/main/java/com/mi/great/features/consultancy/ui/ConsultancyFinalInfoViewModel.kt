/*
 * Turns ConsultancyAction events into ConsultancyDataState for a screen that shows one consultancy
 * with the current user and lets the user change their phone number. Loading a consultancy chains
 * into one lookup of the current user, and LoadedConsultancyData is set only when both succeed.
 * Every request sets Loading first.
 */
package com.mi.great.features.consultancy.ui

import android.annotation.SuppressLint
import arrow.core.None
import arrow.core.Some
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.data.UserRepository
import com.mi.great.util.exhaustive
import com.mi.great.features.consultancy.access.ConsultancyPreferences
import com.mi.great.features.consultancy.access.ConsultancyRepository
import com.mi.great.features.consultancy.domain.Consultancy
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

class ConsultancyFinalInfoViewModel(
    private val consultancyContract: ConsultancyRepository,
    private val consultancyStorage: ConsultancyPreferences,
    private val userUseCase: UserRepository,
    private val analyticsService: AnalyticsManager,
    private val scheduler: Scheduler
) : BaseViewModel<ConsultancyDataState, ConsultancyAction>() {

    /**
     * Starts out disposed so the first load passes the isDisposed guard. While a load runs,
     * further GetConsultancyData events are ignored.
     */
    private var loadDisposable: Disposable = Disposables.disposed()
    private var phoneDisposable: Disposable = Disposables.disposed()

    private fun loadConsultancy(uuid: String) {
        if (loadDisposable.isDisposed) {
            setState(ConsultancyDataState.Loading)
            // On success, emitConsultancyFinalInfo sets Loading again before the user lookup, so
            // observers can see Loading twice in a row.
            loadDisposable = consultancyContract.getConsultancy(uuid)
                .observeOn(scheduler)
                .subscribe(
                    { consultancy ->
                        emitConsultancyFinalInfo(consultancy)
                    },
                    { error ->
                        setState(ConsultancyDataState.Error(error))
                    }
                )
            disposables.add(loadDisposable)
        }
    }

    /**
     * There is no in-flight guard here, so each consultancy delivered starts its own user lookup.
     */
    @SuppressLint("RxSubscribeOnError")
    private fun emitConsultancyFinalInfo(consultancy: Consultancy) {
        setState(ConsultancyDataState.Loading)
        // firstOrError takes only the current user and then ends, so later user changes emit
        // nothing, and a stream that completes empty reaches the error branch. The scheduler is
        // applied with subscribeOn here, not observeOn.
        userUseCase.observeUser()
            .firstOrError()
            .subscribeOn(scheduler)
            .subscribe({ user ->
                when (user) {
                    is None -> setState(ConsultancyDataState.Error(Throwable("loaded empty user in Consultancy Final Info!")))

                    is Some -> {
                        // user.t is the value held by the arrow Some.
                        setState(ConsultancyDataState.LoadedConsultancyData(user.t, consultancy))
                    }
                }
            }, { error ->
                setState(ConsultancyDataState.Error(error))
            })
            .addTo(disposables)
    }

    /**
     * A second phone update while one is still running is dropped by the isDisposed guard.
     */
    private fun updatePhoneNumber(phone: String) {
        if (phoneDisposable.isDisposed) {
            setState(ConsultancyDataState.Loading)
            phoneDisposable = userUseCase.updatePhoneNumber(phone)
                .observeOn(scheduler)
                .subscribe(
                    {
                        // The flag is saved and the event tracked before Empty (phone updated) is emitted,
                        // so observers of that state see the flag already set; the error path
                        // changes neither.
                        consultancyStorage.isPhoneUpdated = true
                        analyticsService.trackEvent(AnalyticsEvent.ConsultancyUpdatedPhone)
                        setState(ConsultancyDataState.Empty)
                    },
                    { error ->
                        setState(ConsultancyDataState.Error(error))
                    }
                )
            phoneDisposable.addTo(disposables)
        }
    }

    /**
     * Calling exhaustive on the when makes it an expression, so the compiler requires a branch for
     * every ConsultancyAction subtype.
     */
    override fun onEvent(event: ConsultancyAction) {
        when (event) {
            is ConsultancyAction.GetConsultancyData -> loadConsultancy(event.uuid)
            is ConsultancyAction.RequestUpdatePhone -> updatePhoneNumber(event.userPhone)
        }.exhaustive
    }
}
