/*
 * Request body for adding a card, serialized by Gson under the JSON names given in SerializedName.
 */
package com.mi.great.features.payments.network.request

import com.google.gson.annotations.SerializedName

data class PaymentMethodCreationRequest (
    @SerializedName("cardNumber")
    val cardNumber : String,
    @SerializedName("expireMonth")
    val expireMonth : Int,
    @SerializedName("expireYear")
    val expireYear : Int,
    @SerializedName("cvc")
    val cvc : Int
)
