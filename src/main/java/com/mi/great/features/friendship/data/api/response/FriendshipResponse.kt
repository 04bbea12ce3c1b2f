/*
 * Holds one friendship entry as Gson reads it from the API. toFriendship gathers the flat profile
 * fields into a PersonProfileResponse, turns that into a PersonProfile and attaches the optional
 * friend request.
 */
package com.mi.great.features.friendship.data.api.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.network.response.ConsultancyResponse
import com.mi.great.features.friendship.domain.Friendship

class FriendshipResponse {

    @SerializedName("uuid")
    private lateinit var uuid: String
    /**
     * Names, picture and consultancy may be absent. PersonProfileResponse turns missing names and
     * picture into empty strings.
     */
    @SerializedName("firstname")
    private var firstName: String? = null
    @SerializedName("lastname")
    private var lastName: String? = null
    @SerializedName("role")
    private lateinit var role: String
    @SerializedName("profilePic")
    private var profilePic: String? = null
    @SerializedName("consultancy")
    private var consultancy: List<ConsultancyResponse>? = null
    @SerializedName("friendRequest")
    private var friendRequest: FriendRequestResponse? = null

    /**
     * A null friendRequest stays null in the Friendship, and FriendshipUseCase classifies on that
     * null when marking friendships as sent or received.
     */
    fun toFriendship() = Friendship(
            PersonProfileResponse(
                    uuid,
                    firstName, lastName,
                    role,
                    profilePic,
                    consultancy
            ).toPersonProfile(),
            friendRequest?.toFriendRequest()
    )



}
