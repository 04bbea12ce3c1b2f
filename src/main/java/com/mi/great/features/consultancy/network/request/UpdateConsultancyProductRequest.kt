/*
 * Gson request body that carries the id of the product the consultancy switches to.
 */
package com.mi.great.features.consultancy.network.request

import com.google.gson.annotations.SerializedName

data class UpdateConsultancyProductRequest(
    @SerializedName("productId")
    val productId: String
)
