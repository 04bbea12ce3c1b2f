/*
 * Text reply body: the content plus the quotedMessageUuid of the message being replied to.
 */
package com.mi.great.features.forum.api.request

import com.google.gson.annotations.SerializedName

data class TextReplyMessageRequest (

    @SerializedName("content")
    val content: String,

    @SerializedName("quotedMessageUuid")
    val quotedMessageUuid: String
)
