/*
 * Sends a consultancy message update to ConsultancyRepository and reports progress as
 * ConsultancyUpdateState. handleEvent routes each event to updateConsultancy. That method sets
 * Updating, subscribes, and moves to ConsultancyUpdated or Error on the injected scheduler. A
 * single subscription field keeps at most one request in flight.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.features.consultancy.access.ConsultancyRepository
import com.mi.great.features.consultancy.ui.ConsultancyUpdateState.ConsultancyUpdated
import com.mi.great.features.consultancy.ui.ConsultancyUpdateState.Updating
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

class ConsultancyUpdateViewModel(
    private val consultancyContract: ConsultancyRepository,
    private val scheduler : Scheduler
) : BaseViewModel<ConsultancyUpdateState, ConsultancyUpdateEvent>() {

    /**
     * Starts already disposed, so the first update passes the isDisposed guard.
     */
    private var subscription = Disposables.disposed()

    private fun updateConsultancy(uuid : String, message : String) {
        // While a request is still running, further updates are dropped, not queued.
        if (subscription.isDisposed) {
            setState(Updating)
            subscription = consultancyContract.updateConsultancyMessage(uuid, message)
                .observeOn(scheduler)
                .subscribe(
                    { consultancy -> setState(ConsultancyUpdated(consultancy)) },
                    { error -> setState(ConsultancyUpdateState.Error(error)) }
                ).addTo(disposables)
        }
    }

    fun handleEvent(event : ConsultancyUpdateEvent) =
        when (event) {
            is ConsultancyUpdateEvent.UpdateConsultancyMessage -> updateConsultancy(event.uuid, event.message)
        }.exhaustive

}
