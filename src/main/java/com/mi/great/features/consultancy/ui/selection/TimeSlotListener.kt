package com.mi.great.features.consultancy.ui.selection

import org.threeten.bp.OffsetDateTime

/**
 * Receives the slot id and its OffsetDateTime value when an available slot is tapped.
 */
interface TimeSlotListener {
    fun onSlotSelected(id: String, date: OffsetDateTime)
}
