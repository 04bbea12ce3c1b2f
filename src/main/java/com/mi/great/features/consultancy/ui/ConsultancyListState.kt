/*
 * States ConsultancyListViewModel sets: Loading before every request, then one result per request
 * kind, or Error carrying the failure from any of them.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.PaginatedConsultancies

sealed class ConsultancyListState {

    object Loading : ConsultancyListState()

    data class ConsultanciesLoaded(
        val consultancies: PaginatedConsultancies
    ) : ConsultancyListState()

    object ConsultancyDeleted : ConsultancyListState()

    data class ConsultancyUpdated(
        val consultancy: Consultancy
    ) : ConsultancyListState()

    data class Error(val error: Throwable) : ConsultancyListState()

}
