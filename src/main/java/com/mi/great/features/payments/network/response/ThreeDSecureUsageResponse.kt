/*
 * Gson model of a card's 3D Secure support flag, printed as part of CardResponse.toString.
 */
package com.mi.great.features.payments.network.response

import com.google.gson.annotations.SerializedName

data class ThreeDSecureUsageResponse(
    @SerializedName("supported") private val supported: Boolean
) {
    override fun toString() = "ThreeDSecureUsage(supported=$supported)"
}
