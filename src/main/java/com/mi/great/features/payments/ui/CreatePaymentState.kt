/*
 * Outcomes of creating a payment method: in progress, the created PaymentMethod, or a failure with
 * its Throwable.
 */
package com.mi.great.features.payments.ui

import com.mi.great.features.payments.domain.PaymentMethod

sealed class CreatePaymentState {
    object Loading : CreatePaymentState()
    data class PaymentMethodCreated(
        val paymentMethod: PaymentMethod
    ) : CreatePaymentState()

    data class Error(val error: Throwable) : CreatePaymentState()
}
