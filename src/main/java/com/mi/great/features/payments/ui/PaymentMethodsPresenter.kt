/*
 * Loads and deletes saved payment methods through the repository and maps each call's lifecycle to
 * PaymentMethodsState. Each operation sets Loading, subscribes on the injected scheduler and
 * publishes a result state. Load and delete keep separate disposables, so one of each can be in
 * flight at once, but a second request of the same kind is ignored until the first is disposed.
 */
package com.mi.great.features.payments.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.features.paymentmethods.PaymentMethodsRepository
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class PaymentMethodsPresenter(
    private val paymentsContract: PaymentMethodsRepository,
    private val scheduler: Scheduler
) : BaseViewModel<PaymentMethodsState, PaymentMethodsEvent>() {

    /**
     * Both start disposed so that the first load and the first delete are let through.
     */
    private var loadRequest: Disposable = Disposables.disposed()
    private var deleteRequest: Disposable = Disposables.disposed()

    override fun onEvent(event: PaymentMethodsEvent) {
        when (event) {
            is PaymentMethodsEvent.LoadPaymentMethods -> loadPaymentMethods()
            is PaymentMethodsEvent.DeletePaymentMethod -> deletePaymentMethod(event.paymentMethodId)
        }.exhaustive
    }

    private fun deletePaymentMethod(paymentMethodId: String) {
        if (deleteRequest.isDisposed) {
            setState(PaymentMethodsState.Loading)
            deleteRequest = paymentsContract.removePaymentMethod(paymentMethodId)
                .subscribeOn(scheduler)
                .subscribe({
                    // Only Deleted is published and the list is not fetched again here, so a
                    // refreshed list needs a separate LoadPaymentMethods event.
                    setState(PaymentMethodsState.Deleted)
                }, {
                    setState(PaymentMethodsState.Error(it))
                })
            disposables.add(deleteRequest)
        }
    }


    /**
     * Two cases end in Empty: a success whose data list is empty, and an error whose message is
     * exactly "HTTP 400 " with its trailing space. Any other error, including one with a null
     * message, becomes Error.
     */
    private fun loadPaymentMethods() {
        if (loadRequest.isDisposed) {
            setState(PaymentMethodsState.Loading)
            loadRequest = paymentsContract.getPaymentMethods()
                .subscribeOn(scheduler)
                .subscribe({ paginatedResult ->
                    if (paginatedResult.data.isEmpty()) {
                        setState(PaymentMethodsState.Empty)
                    } else {
                        setState(PaymentMethodsState.PaymentMethodsLoaded(paginatedResult))
                    }
                }, {
                    // The backend answers 400 when there are no payment methods
                    when (it.message) {
                        "HTTP 400 " -> setState(PaymentMethodsState.Empty)
                        else -> setState(PaymentMethodsState.Error(it))
                    }
                })
            disposables.add(loadRequest)
        }
    }
}
