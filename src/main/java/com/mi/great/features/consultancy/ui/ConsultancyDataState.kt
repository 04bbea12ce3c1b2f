/*
 * States of loading consultancy data: in progress, nothing found, failed with its Throwable, or
 * loaded with the user and the consultancy together.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.user.domain.User

sealed class ConsultancyDataState {
    object Loading : ConsultancyDataState()
    object Empty : ConsultancyDataState()
    data class Error(val error: Throwable) : ConsultancyDataState()
    data class LoadedConsultancyData(val user: User, val consultancy: Consultancy) : ConsultancyDataState()
}
