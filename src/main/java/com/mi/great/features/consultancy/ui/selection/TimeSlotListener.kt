package com.mi.great.features.consultancy.ui.selection

import org.threeten.bp.j_2

/**
 * Receives the slot id and its j_2 value when an available slot is tapped.
 */
interface TimeSlotListener {
    fun onSlotSelected(id: String, date: j_2)
}
