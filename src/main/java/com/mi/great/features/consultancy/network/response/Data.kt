/*
 * Describes one available slot with an optional consultant and converts it into an AvailableDay,
 * reusing ConsultancyUserResponse to map the consultant.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.AvailableDay
import org.threeten.bp.OffsetDateTime

/**
 * Only consultant is declared nullable; the other fields are non-null types, but Gson can still
 * leave them null if their keys are absent.
 */
data class Data(
    @SerializedName("uuid")
    val uuid: String,

    @SerializedName("slot")
    val slot: OffsetDateTime,

    @SerializedName("createdAt")
    val createdAt: OffsetDateTime,

    @SerializedName("updatedAt")
    val updatedAt: OffsetDateTime,

    @SerializedName("consultant")
    val consultant: ConsultancyUserResponse?
) {
    /**
     * A missing consultant stays null in the AvailableDay instead of failing.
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
