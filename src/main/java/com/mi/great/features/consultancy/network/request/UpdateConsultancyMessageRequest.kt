/*
 * Gson request body that carries a replacement consultancy message as plain text.
 */
package com.mi.great.features.consultancy.network.request

import com.google.gson.annotations.SerializedName

data class UpdateConsultancyMessageRequest(
    @SerializedName("message")
    val message: String
)
