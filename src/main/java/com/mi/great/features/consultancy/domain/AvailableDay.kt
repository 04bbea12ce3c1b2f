/*
 * Holds one bookable time slot; only uuid and slot are readable outside, the rest stay private.
 */
package com.mi.great.features.consultancy.domain

import org.threeten.bp.OffsetDateTime

data class AvailableDay(val uuid: String,
                   val slot: OffsetDateTime,
                   private val createdAt: OffsetDateTime,
                   private val updatedAt: OffsetDateTime,
                   private val consultant: ConsultancyParticipant?)
