/*
 * Holds the last message attached to a friend request as Gson reads it. toLastMessage converts it
 * into the domain LastMessage and converts the sender profile.
 */
package com.mi.great.features.friendship.data.api.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.friendship.domain.LastMessage

class LastMessageResponse {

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
     * Unlike ChatMessageResponse, status is passed on as raw text and not parsed, and here it
     * comes before content.
     */
    fun toLastMessage() = LastMessage(uuid, sentAt, sentFrom.toPersonProfile(), sentFromYou,status, content)

}
