/*
 * Gson body carrying a text message's content under the JSON field content.
 */
package com.mi.great.features.forum.api.request

import com.google.gson.annotations.SerializedName

data class TextMessageRequest (

    @SerializedName("content")
    val content: String
)
