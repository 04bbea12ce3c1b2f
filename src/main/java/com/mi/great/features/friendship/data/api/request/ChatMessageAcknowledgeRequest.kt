/*
 * Request body that Gson serializes to a JSON object holding a single messageUUIDs array of
 * strings.
 */
package com.mi.great.features.friendship.data.api.request

import com.google.gson.annotations.SerializedName

data class ChatMessageAcknowledgeRequest constructor(@SerializedName("messageUUIDs") private val messageUUIDs : List<String>)
