/*
 * Loads a consultancy and its product for display and saves edited messages, publishing
 * ConsultancyState. Loading takes two steps chained in callbacks: first getConsultancy, then, for
 * a Full result, getConsultancyProduct, whose result is combined with the consultancy into
 * LoadedConsultancyData. Each of the three request kinds has its own subscription field, so a
 * load, a product fetch and an update can overlap, while a repeat of one still running is ignored.
 * Results are delivered on the injected scheduler.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.features.consultancy.access.ConsultancyRepository
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.ui.ConsultancyState.Empty
import com.mi.great.features.consultancy.ui.ConsultancyState.Idle
import com.mi.great.features.consultancy.ui.ConsultancyState.Loading
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class ConsultancyViewModel(
    private val consultancyContract: ConsultancyRepository,
    private val analyticsService : AnalyticsManager,
    private val scheduler: Scheduler
) : BaseViewModel<ConsultancyState, ConsultancyEvent>() {

    /**
     * Each field starts disposed, so the first request of its kind passes its isDisposed guard;
     * RxJava lambda subscribers report disposed again after their stream terminates.
     */
    private var loadSubscription: Disposable = Disposables.disposed()
    private var productSubscription: Disposable = Disposables.disposed()
    private var updateSubscription: Disposable = Disposables.disposed()

    private fun loadConsultancy(uuid: String) {
        if (loadSubscription.isDisposed) {
            setState(Loading)

            loadSubscription = consultancyContract.getConsultancy(uuid)
                .observeOn(scheduler)
                .subscribe(
                    { consultancy ->
                        if (consultancy is Consultancy.Full)
                            // loadProduct sets Loading again, so the screen stays in Loading until
                            // the product arrives or fails.
                            loadProduct(consultancy.productId, consultancy)
                        else
                            setState(Empty)
                    },
                    { error -> setState(ConsultancyState.Error(error)) }
                )

            // Tracked in the inherited disposables collection alongside the other requests.
            disposables.add(loadSubscription)
        }

    }

    private fun loadProduct(productId: String, consultancy : Consultancy.Full) {
        if (productSubscription.isDisposed) {
            setState(Loading)

            productSubscription = consultancyContract.getConsultancyProduct(productId)
                .observeOn(scheduler)
                .subscribe(
                    { product -> setState(ConsultancyState.LoadedConsultancyData(product, consultancy)) },
                    { error -> setState(ConsultancyState.Error(error)) }
                )

            disposables.add(productSubscription)
        }
    }

    private fun requestUpdate(uuid: String, message: String) {
        // An empty message never reaches the repository: "" goes straight to Idle, while "ok" is
        // sent.
        if (message.isNotEmpty()) {
            updateConsultancy(uuid, message)
        } else {
            setState(Idle)
        }
    }

    private fun updateConsultancy(uuid: String, message: String) {
        if (updateSubscription.isDisposed) {
            setState(Loading)

            updateSubscription = consultancyContract.updateConsultancyMessage(uuid, message)
                .observeOn(scheduler)
                .subscribe(
                    { analyticsService.trackEvent(AnalyticsEvent.ConsultancyUpdatedMessage);
                        // The value returned by the repository is ignored; success only logs the
                        // analytics event and returns to Idle.
                        setState(Idle)  },
                    { error -> setState(ConsultancyState.Error(error)) }
                )

            disposables.add(updateSubscription)
        }
    }

    infix fun handleEvent(event: ConsultancyEvent) {
        when (event) {
            is ConsultancyEvent.GetConsultancyData -> loadConsultancy(event.uuid)
            is ConsultancyEvent.RequestUpdateData -> requestUpdate(event.consultancyUuid, event.consultancyMessage)
        }.exhaustive
    }

}
