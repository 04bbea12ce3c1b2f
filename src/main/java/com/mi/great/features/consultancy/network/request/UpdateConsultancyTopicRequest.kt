/*
 * Gson request body that carries a replacement consultancy topic as plain text.
 */
package com.mi.great.features.consultancy.network.request

import com.google.gson.annotations.SerializedName

data class UpdateConsultancyTopicRequest(
    @SerializedName("topic")
    val topic: String
)
