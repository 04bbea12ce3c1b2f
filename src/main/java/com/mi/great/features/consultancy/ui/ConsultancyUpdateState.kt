/*
 * States that ConsultancyUpdateViewModel emits: Updating while a request runs, then
 * ConsultancyUpdated with the returned consultancy, or Error.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.features.consultancy.domain.Consultancy

sealed class ConsultancyUpdateState {
    data class ConsultancyUpdated(
        val consultancy : Consultancy
    ) : ConsultancyUpdateState()

    data class Error(
        val error : Throwable
    ) : ConsultancyUpdateState()

    object Updating : ConsultancyUpdateState()
}
