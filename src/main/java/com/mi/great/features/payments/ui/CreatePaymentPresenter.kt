/*
 * Turns a card-entry event into one payment-method creation call and reports its progress as
 * states. onEvent hands off to createPayment, which publishes Loading, subscribes to the
 * repository call on the injected scheduler, and then publishes PaymentMethodCreated or Error. The
 * subscription is kept in pendingRequest, which also serves as the in-flight guard.
 */
package com.mi.great.features.payments.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.features.payments.network.request.PaymentMethodCreationRequest
import com.mi.great.features.paymentmethods.PaymentMethodsRepository
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class CreatePaymentPresenter(
    private val paymentsContract: PaymentMethodsRepository,
    private val scheduler: Scheduler
) : BaseViewModel<CreatePaymentState, CreatePaymentEvent>() {

    /**
     * Starts disposed so the first event passes the guard in createPayment.
     */
    private var pendingRequest: Disposable = Disposables.disposed()

    override fun onEvent(event: CreatePaymentEvent) {
        when (event) {
            is CreatePaymentEvent.CreatePaymentMethod -> createPayment(
                cardNumber = event.cardNumber,
                cvc = event.cvc,
                expireMonth = event.expireMonth,
                expireYear = event.expireYear
            )
        }.exhaustive
    }

    private fun createPayment(cardNumber: String, cvc: Int, expireMonth: Int, expireYear: Int) {
        // Events that arrive while the previous subscription is not yet disposed are dropped, not
        // queued.
        if (pendingRequest.isDisposed) {
            setState(CreatePaymentState.Loading)
            // The request constructor takes expiry before cvc, which differs from this method's
            // parameter order.
            pendingRequest = paymentsContract.createPaymentMethod(
                PaymentMethodCreationRequest(cardNumber, expireMonth, expireYear, cvc)
            ).subscribeOn(scheduler)
                .subscribe({
                    setState(CreatePaymentState.PaymentMethodCreated(it))
                }, {
                    setState(CreatePaymentState.Error(it))
                })
            // Added to disposables so it is disposed along with the other subscriptions.
            disposables.add(pendingRequest)
        }
    }
}
