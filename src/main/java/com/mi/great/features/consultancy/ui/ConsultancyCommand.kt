/*
 * Commands for the calendar view model: load one week of slots for a date range, or move a
 * consultancy to a slot.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.features.consultancy.network.request.DateTimeRange

sealed class ConsultancyCommand {

    data class LoadWeek(val dateRange: DateTimeRange) : ConsultancyCommand()

    data class UpdateConsultancyDate(val uuid: String,
                                     val consultantSlotId: String) : ConsultancyCommand()
}
