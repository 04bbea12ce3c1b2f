/*
 * Holds a friend request as Gson reads it from the API. toFriendRequest builds the domain
 * FriendRequest: it maps the status through toFriendshipStatus and converts the nested sender
 * profile and last message.
 */
package com.mi.great.features.friendship.data.api.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.friendship.domain.FriendRequest

class FriendRequestResponse {

    @SerializedName("uuid")
    private lateinit var uuid: String
    @SerializedName("status")
    private lateinit var status : String
    @SerializedName("requestedAt")
    private lateinit var requestedAt: String
    @SerializedName("requestedFrom")
    private lateinit var requestedFrom: PersonProfileResponse
    @SerializedName("lastMessage")
    private lateinit var lastMessage: LastMessageResponse

    /**
     * All five fields are lateinit, so a response without a lastMessage or requestedFrom object
     * throws here when the field is read.
     */
    fun toFriendRequest() = FriendRequest(
            uuid,
            status.toFriendshipStatus(),
            requestedAt,
            requestedFrom.toPersonProfile(),
            lastMessage.toLastMessage()
    )

}
