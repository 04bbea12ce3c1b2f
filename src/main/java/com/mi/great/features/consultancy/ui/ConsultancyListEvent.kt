/*
 * Events ConsultancyListViewModel handles: load a page, delete a consultancy by uuid, or change
 * its topic.
 */
package com.mi.great.features.consultancy.ui

sealed class ConsultancyListEvent {
    data class GetConsultancies(val page: Int) : ConsultancyListEvent()

    data class DeleteConsultancy(val uuid: String) : ConsultancyListEvent()

    data class UpdateConsultancyTopic(val uuid: String, val topic: String) : ConsultancyListEvent()
}
