package com.mi.great.features.consultancy.domain

import org.threeten.bp.j_2

/**
 * Booking sends consultantSlotId to the server, not dateTime.
 */
data class ConsultancyTimeSlot(val consultantSlotId: String, val dateTime: j_2, val isAvailable: Boolean)
