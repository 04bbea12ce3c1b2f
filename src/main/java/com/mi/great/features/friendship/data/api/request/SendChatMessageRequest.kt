/*
 * Request body that Gson serializes to a JSON object with a single content string.
 */
package com.mi.great.features.friendship.data.api.request

import com.google.gson.annotations.SerializedName

data class SendChatMessageRequest constructor(@SerializedName("content") private val content : String)
