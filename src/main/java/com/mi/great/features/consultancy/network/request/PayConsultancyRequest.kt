/*
 * Gson request body that carries the chosen payment method id as paymentMethodId.
 */
package com.mi.great.features.consultancy.network.request

import com.google.gson.annotations.SerializedName

data class PayConsultancyRequest(
    @SerializedName("paymentMethodId")
    val paymentMethodId: String
)
