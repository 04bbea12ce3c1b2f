/*
 * States ConsultancyProductsViewModel sets: Loading before each request, the product list sorted
 * by order, the consultancy returned after a product change, or Error.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyProduct

sealed class ConsultancyProductsState {

    object Loading : ConsultancyProductsState()

    data class ConsultancyProductsLoaded(
        val consultancyProducts: List<ConsultancyProduct>
    ) : ConsultancyProductsState()

    data class ConsultancyUpdated(
        val consultancy: Consultancy
    ) : ConsultancyProductsState()

    data class Error(val error: Throwable) : ConsultancyProductsState()

}
