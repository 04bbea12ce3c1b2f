/*
 * States the calendar view model emits: Loading before each request, then WeekLoaded or
 * ConsultancyUpdated on success, or Error on failure.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyTimeSlot

sealed class ConsultancyViewState {

    /**
     * The outer list holds five days in date order; each inner list holds twelve slots in
     * time-table order.
     */
    data class WeekLoaded(val dates: List<List<ConsultancyTimeSlot>>) : ConsultancyViewState()

    object Loading : ConsultancyViewState()

    data class Error(val error: Throwable) : ConsultancyViewState()

    data class ConsultancyUpdated(val consultancy: Consultancy) : ConsultancyViewState()

    object Idle : ConsultancyViewState()
}
