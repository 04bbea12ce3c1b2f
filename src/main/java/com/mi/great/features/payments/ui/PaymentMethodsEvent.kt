/*
 * Two list-screen requests: reload all payment methods, or delete one by id.
 */
package com.mi.great.features.payments.ui

sealed class PaymentMethodsEvent {
    object LoadPaymentMethods : PaymentMethodsEvent()
    data class DeletePaymentMethod(val paymentMethodId: String) : PaymentMethodsEvent()
}
