/*
 * Inputs to ConsultancyViewModel.handleEvent: load a consultancy by uuid, or submit a new message
 * for it.
 */
package com.mi.great.features.consultancy.ui

sealed class ConsultancyEvent {
    data class GetConsultancyData(
        val uuid : String
    ) : ConsultancyEvent()
    data class RequestUpdateData(
        val consultancyUuid: String,
        val consultancyMessage : String
    ) : ConsultancyEvent()
}
