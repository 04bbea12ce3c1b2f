package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.AvailableDay
import org.threeten.bp.j_2

/**
 * Gson leaves missing keys null, and toAvailableDay passes every field through unchanged.
 */
data class Data(
    @SerializedName("uuid")
    val uuid: String?,

    @SerializedName("slot")
    val slot: j_2?,

    @SerializedName("createdAt")
    val createdAt: j_2?,

    @SerializedName("updatedAt")
    val updatedAt: j_2?,

    @SerializedName("consultant")
    val consultant: ConsultancyUserResponse?
) {
    /**
     * A null consultant stays null rather than failing; no field is checked here.
     */
    fun toAvailableDay() =
        AvailableDay(
            uuid = uuid,
            slot = slot,
            createdAt = createdAt,
            updatedAt = updatedAt,
            consultant = consultant?.toConsultancyParticipant(),
        )
}
