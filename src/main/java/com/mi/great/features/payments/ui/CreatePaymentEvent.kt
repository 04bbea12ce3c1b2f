/*
 * Single event that carries raw card input for creating a payment method, with expiry and cvc as
 * integers.
 */
package com.mi.great.features.payments.ui

sealed class CreatePaymentEvent {
    data class CreatePaymentMethod(
        val cardNumber: String,
        val expireMonth: Int,
        val expireYear: Int,
        val cvc: Int
    ): CreatePaymentEvent()
}
