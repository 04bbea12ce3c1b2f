/*
 * Gson model for a card's available and preferred networks, visible only through toString, which
 * CardResponse includes in its own output.
 */
package com.mi.great.features.payments.network.response

import com.google.gson.annotations.SerializedName

data class NetworksResponse(
    @SerializedName("available") private val available: List<String>?,
    @SerializedName("preferred") private val preferred: String?
) {
    override fun toString() = "Networks(available=$available, preferred=$preferred)"
}
