/*
 * Navigation requests for the consultancy flow, each carrying only the data it needs; ResetSteps
 * and Exit need no data, so they are singleton objects.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.features.consultancy.domain.Consultancy

sealed class ConsultancyNavigationEvent {
    data class GetNavigationSteps(val consultancy : Consultancy) : ConsultancyNavigationEvent()
    data class NavigatePreviousStep(val fragment : String, val consultancyUuid : String) : ConsultancyNavigationEvent()
    data class DeleteConsultancy(val uuid : String) : ConsultancyNavigationEvent()
    object ResetSteps : ConsultancyNavigationEvent()
    object Exit : ConsultancyNavigationEvent()
}
