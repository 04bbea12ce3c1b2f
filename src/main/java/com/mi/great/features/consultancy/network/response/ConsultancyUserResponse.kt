/*
 * Describes a person named in consultancy payloads and copies its fields into a
 * ConsultancyParticipant.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.ConsultancyParticipant

/**
 * Gson sets fields by reflection, so a key missing from the JSON can still leave these non-null
 * names or uuid null at run time.
 */
data class ConsultancyUserResponse(
    @SerializedName("firstname")
    val firstname: String,

    @SerializedName("lastname")
    val lastname: String,

    @SerializedName("profilePic")
    val profilePic: String?,

    @SerializedName("uuid")
    val uuid: String
) {
    /**
     * Arguments are positional, so their order must match ConsultancyParticipant's constructor.
     */
    fun toConsultancyParticipant() =
        ConsultancyParticipant(firstname, lastname, profilePic, uuid)
}
