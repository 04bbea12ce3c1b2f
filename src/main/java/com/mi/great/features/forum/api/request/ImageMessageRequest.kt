/*
 * Gson body carrying one image attachment string under the JSON field attachment.
 */
package com.mi.great.features.forum.api.request

import com.google.gson.annotations.SerializedName

data class ImageMessageRequest (

    @SerializedName("attachment")
    val attachment: String
)
