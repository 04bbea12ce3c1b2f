/*
 * States of the payment methods list: loading, empty, after a deletion, a failure, or a loaded
 * page of methods.
 */
package com.mi.great.features.payments.ui

import com.mi.great.features.payments.domain.PaginatedPaymentMethods

sealed class PaymentMethodsState {
    object Loading : PaymentMethodsState()
    object Empty : PaymentMethodsState()
    object Deleted : PaymentMethodsState()
    data class Error(val error: Throwable) : PaymentMethodsState()
    data class PaymentMethodsLoaded(val paymentMethods: PaginatedPaymentMethods) : PaymentMethodsState()
}
