/*
 * Image reply body: the attachment string plus the quotedMessageUuid of the replied message.
 */
package com.mi.great.features.forum.api.request

import com.google.gson.annotations.SerializedName

data class ImageReplyMessageRequest (

    @SerializedName("attachment")
    val attachment: String,

    @SerializedName("quotedMessageUuid")
    val quotedMessageUuid: String
)
