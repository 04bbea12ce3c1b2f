/*
 * Holds a person's profile as the API sends it. Gson fills it when it is nested in messages and
 * requests, and FriendshipResponse builds it directly. toPersonProfile picks the domain variant
 * from the role: consultants keep their consultancies, and everyone else becomes a BasicUser
 * without them.
 */
package com.mi.great.features.friendship.data.api.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.network.response.ConsultancyResponse
import com.mi.great.features.friendship.domain.PersonProfile
import com.mi.great.features.friendship.domain.Role
import com.mi.great.features.friendship.domain.toRoleType

class PersonProfileResponse constructor(
        @SerializedName("uuid") private val uuid: String,
        @SerializedName("firstname") private val firstName: String?,
        @SerializedName("lastname") private val lastName: String?,
        @SerializedName("role") private val role: String,
        @SerializedName("profilePic") private val profilePic: String?,
        @SerializedName("consultancy") private val consultancy: List<ConsultancyResponse>?) {

    /**
     * Only a role that parses to Role.Consultant takes the first branch. Either way, missing first
     * name, last name and picture become empty strings.
     */
    fun toPersonProfile(): PersonProfile = if (role.toRoleType() is Role.Consultant) {
        // consultancy stays null when the field is absent. Otherwise only entries that convert to
        // Consultancy.Full are kept, and the rest are dropped without notice.
        PersonProfile.Valid.Consultant(
                uuid,
                firstName.orEmpty(), lastName.orEmpty(),
                role.toRoleType(),
                profilePic.orEmpty(),
                consultancy?.map { it.toConsultancy() }?.filterIsInstance(Consultancy.Full::class.java))
    } else {
        // Every other role lands here, and any consultancy data sent for it is ignored.
        PersonProfile.Valid.BasicUser(
                uuid,
                firstName.orEmpty(), lastName.orEmpty(),
                role.toRoleType(),
                profilePic.orEmpty())
    }

}
