/*
 * Holds one consultancy as Gson reads it from JSON, with every field nullable, and turns it into
 * the domain Consultancy. toConsultancy chooses the subtype by comparing status with STATUS_DRAFT:
 * a draft becomes Consultancy.Draft, and any other status, null included, becomes
 * Consultancy.Full. Creator, user, consultant and meeting are converted by their own response
 * classes' mapping methods. Status and topic strings go through toConsultancyStatus and
 * toConsultancyTopic.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.STATUS_DRAFT
import com.mi.great.features.consultancy.domain.toConsultancyStatus
import com.mi.great.features.consultancy.domain.toConsultancyTopic
import org.threeten.bp.OffsetDateTime

/**
 * Nothing is checked when the JSON is read, since a missing key simply leaves the field null; the
 * required fields are enforced only when toConsultancy runs.
 */
data class ConsultancyResponse(
    @SerializedName("uuid")
    val uuid: String?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("topic")
    val topic: String?,

    @SerializedName("duration")
    val duration: Int?,

    @SerializedName("productId")
    val productId: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("meeting")
    val meeting: MeetingResponse?,

    @SerializedName("scheduledAt")
    val scheduledAt: OffsetDateTime?,

    @SerializedName("createdAt")
    val createdAt: OffsetDateTime?,

    @SerializedName("updatedAt")
    val updatedAt: OffsetDateTime?,

    @SerializedName("creator")
    val creator: ConsultancyUserResponse?,

    @SerializedName("user")
    val user: ConsultancyUserResponse?,

    @SerializedName("consultant")
    val consultant: ConsultancyUserResponse?,
) {
    /**
     * Only an exact match with STATUS_DRAFT gives a Draft, so a null or unknown status takes the
     * Full path. For example, status "x" with no duration throws there instead of producing a
     * draft.
     */
    fun toConsultancy(): Consultancy = if (status == STATUS_DRAFT) {
        // A draft may lack schedule, product and duration, and carries no meeting or consultant;
        // like every consultancy it needs a uuid, so a null uuid throws NullPointerException.
        Consultancy.Draft(
            uuid = uuid!!,
            status = status.toConsultancyStatus(),
            topic = topic.toConsultancyTopic(),
            createdAt = createdAt,
            updatedAt = updatedAt,
            creator = creator?.toConsultancyParticipant(),
            user = user?.toConsultancyParticipant(),
            productId = productId,
            scheduledAt = scheduledAt,
            message = message,
        )
    } else {
        // Full requires uuid, productId, duration and scheduledAt; if any is null, !! throws
        // NullPointerException and the mapping fails.
        Consultancy.Full(
            uuid = uuid!!,
            status = status.toConsultancyStatus(),
            topic = topic.toConsultancyTopic(),
            createdAt = createdAt,
            updatedAt = updatedAt,
            creator = creator?.toConsultancyParticipant(),
            user = user?.toConsultancyParticipant(),
            productId = productId!!,
            message = message,
            duration = duration!!,
            meeting = meeting?.toMeeting(),
            scheduledAt = scheduledAt!!,
            consultant = consultant?.toConsultancyParticipant(),
        )
    }
}
