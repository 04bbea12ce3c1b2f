/*
 * Screen states that ConsultancyViewModel emits; LoadedConsultancyData pairs a fully loaded
 * consultancy with its product, while Empty marks a consultancy that came back not Full.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyProduct

sealed class ConsultancyState {
    data class LoadedConsultancyData(
        val consultancyProduct: ConsultancyProduct,
        val consultancy: Consultancy.Full
    ) : ConsultancyState()

    data class Error(val error : Throwable) : ConsultancyState()

    object Loading : ConsultancyState()
    object Idle : ConsultancyState()
    object Empty : ConsultancyState()
}
