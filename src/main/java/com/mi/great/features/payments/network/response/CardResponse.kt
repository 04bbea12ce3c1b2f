/*
 * Holds the card part of a payment method as Gson fills it in, with every field private, so other
 * code reaches the data only through toCard or toString. PaymentMethodResponse calls toCard to
 * build the domain Card.
 */
package com.mi.great.features.payments.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.payments.domain.Card

data class CardResponse(
    @SerializedName("brand") private val brand: String?,
    @SerializedName("country") private val country: String?,
    @SerializedName("expMonth") private val expMonth: Int,
    @SerializedName("expYear") private val expYear: Int,
    @SerializedName("funding") private val funding: String?,
    @SerializedName("last4") private val last4: String?,
    @SerializedName("networks") private val networks: NetworksResponse?,
    @SerializedName("threeDSecureUsage") private val threeDSecureUsage: ThreeDSecureUsageResponse?
) {
    /**
     * Only six fields reach Card, in constructor order. Networks and threeDSecureUsage are left
     * out, and null strings pass through unchanged.
     */
    fun toCard() =
        Card(this.brand, this.country, this.expMonth, this.expYear, this.funding, this.last4)

    override fun toString() =
        "Card(brand=$brand, country=$country, expMonth=$expMonth, expYear=$expYear, funding=$funding, " +
            "last4=$last4, networks=$networks, threeDSecureUsage=$threeDSecureUsage)"
}
