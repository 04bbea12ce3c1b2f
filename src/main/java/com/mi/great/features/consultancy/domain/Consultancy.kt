/*
 * Models a consultancy in two shapes sharing uuid, status, optional topic, and private timestamps
 * and participants. Draft leaves product, schedule and message nullable, while Full requires
 * productId and scheduledAt and adds duration plus private meeting and consultant data. Since the
 * class is sealed, a when expression over a Consultancy can cover Draft and Full without an else
 * branch.
 */
package com.mi.great.features.consultancy.domain

import org.threeten.bp.OffsetDateTime

sealed class Consultancy(val uuid: String,
                         val status: ConsultancyStatus,
                         val topic:ConsultancyTopic?,
                         private val createdAt: OffsetDateTime?,
                         private val updatedAt: OffsetDateTime?,
                         private val creator: ConsultancyParticipant?,
                         private val user: ConsultancyParticipant?){


    /**
     * Draft has no duration, so callers must not expect one until the consultancy is a Full.
     */
    class Draft(uuid: String,
                status: ConsultancyStatus,
                topic: ConsultancyTopic?,
                createdAt: OffsetDateTime?,
                updatedAt: OffsetDateTime?,
                creator: ConsultancyParticipant?,
                user: ConsultancyParticipant?,
                val productId: String?,
                val scheduledAt: OffsetDateTime?,
                val message: String?): Consultancy(uuid, status,topic,createdAt,updatedAt,creator,user)

    /**
     * Message, meeting and consultant are private here, so outside code sees only productId,
     * duration and scheduledAt beyond the shared fields.
     */
    class Full(uuid: String,
               status: ConsultancyStatus,
               topic: ConsultancyTopic?,
               createdAt: OffsetDateTime?,
               updatedAt: OffsetDateTime?,
               creator: ConsultancyParticipant?,
               user: ConsultancyParticipant?,
               val productId: String,
               private val message: String?,
               val duration: Int,
               private val meeting: Meeting?,
               val scheduledAt: OffsetDateTime,
               private val consultant : ConsultancyParticipant?): Consultancy(uuid,status,topic,createdAt,updatedAt,creator,user)
}
