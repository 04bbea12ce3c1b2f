/*
 * Gson model of one payment method, whose toPaymentMethod builds the domain PaymentMethod and
 * converts the nested card with CardResponse.toCard. paymentObject and type may stay null, but id
 * and card must be present.
 */
package com.mi.great.features.payments.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.payments.domain.PaymentMethod

data class PaymentMethodResponse(
    @SerializedName("id") private val id: String?,
    @SerializedName("object") private val paymentObject: String?,
    @SerializedName("type") private val type: String?,
    @SerializedName("created") private val created: Int,
    @SerializedName("card") private val card: CardResponse?
) {
    /**
     * The !! throws NullPointerException for any method without an "id" or a "card" object.
     */
    fun toPaymentMethod() =
        PaymentMethod(this.id!!, this.paymentObject, this.type, this.created, this.card!!.toCard())
}
