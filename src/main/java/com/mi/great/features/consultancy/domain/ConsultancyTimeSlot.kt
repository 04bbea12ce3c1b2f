/*
 * Immutable value that pairs a consultant slot id with its offset date-time and availability.
 */
package com.mi.great.features.consultancy.domain

import org.threeten.bp.OffsetDateTime

data class ConsultancyTimeSlot(val consultantSlotId: String, val dateTime: OffsetDateTime, val isAvailable: Boolean)
