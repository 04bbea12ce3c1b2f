/*
 * ConsultancyProductsViewModel input: load products, or set a consultancy's product by id.
 */
package com.mi.great.features.consultancy.ui

sealed class ConsultancyProductEvent {
    object LoadProducts : ConsultancyProductEvent()
    data class UpdateConsultancyProduct(
        val uuid: String,
        val productId: String
    ) : ConsultancyProductEvent()
}
