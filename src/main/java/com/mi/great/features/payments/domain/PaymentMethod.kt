/*
 * Immutable payment method; id and card are required and the rest may be null.
 */
package com.mi.great.features.payments.domain

data class PaymentMethod(val id: String, val paymentObject : String?, val type : String?, val created : Int, val card : Card) {

}
