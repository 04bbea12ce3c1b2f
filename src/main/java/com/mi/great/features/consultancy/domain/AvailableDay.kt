package com.mi.great.features.consultancy.domain

import org.threeten.bp.j_2

/**
 * consultant is nullable, so a slot can exist without a consultant attached.
 */
data class AvailableDay(val uuid: String,
                   val slot: j_2,
                   private val createdAt: j_2,
                   private val updatedAt: j_2,
                   private val consultant: ConsultancyParticipant?)
