/*
 * Holds one chat message as Gson reads it from the API. toChatMessage turns it into the domain
 * ChatMessage, converting the nested sender profile and mapping the status text to a
 * ChatMessage.Status.
 */
package com.mi.great.features.friendship.data.api.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.friendship.domain.ChatMessage

class ChatMessageResponse {

    @SerializedName("uuid")
    private lateinit var uuid: String
    @SerializedName("sentAt")
    private lateinit var sentAt : String
    @SerializedName("sentFrom")
    private lateinit var sentFrom : PersonProfileResponse
    @SerializedName("sentFromYou")
    private var sentFromYou: Boolean = false
    @SerializedName("status")
    private lateinit var status : String
    @SerializedName("content")
    private lateinit var content : String

    /**
     * Matching is exact and case-sensitive, so "Read" or any unknown value gives NotSet instead of
     * failing.
     */
    private fun parseStatus(status: String) : ChatMessage.Status = when(status) {
        "sent" -> ChatMessage.Status.Sent
        "received" -> ChatMessage.Status.Received
        "read" -> ChatMessage.Status.Read
        else -> ChatMessage.Status.NotSet
    }

    /**
     * If Gson leaves any lateinit field unset, this throws UninitializedPropertyAccessException.
     * sentFromYou falls back to false when the field is absent.
     */
    fun toChatMessage() = ChatMessage(uuid, sentAt, sentFrom.toPersonProfile(), sentFromYou, content, parseStatus(status))

}
