/*
 * Sole input for ConsultancyUpdateViewModel: replace a consultancy's message, found by uuid.
 */
package com.mi.great.features.consultancy.ui

sealed class ConsultancyUpdateEvent {
    data class UpdateConsultancyMessage(
        val uuid : String,
        val message : String
    ) : ConsultancyUpdateEvent()
}
