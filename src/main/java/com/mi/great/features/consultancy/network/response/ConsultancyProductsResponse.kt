/*
 * Gson model of a list of products that converts into ConsultancyProducts. It passes object, url
 * and has_more through and localizes each product for one Locale.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.ConsultancyProducts
import java.util.Locale

data class ConsultancyProductsResponse(
    @SerializedName("object")
    val objectX: String?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("has_more")
    val hasMore: Boolean,

    @SerializedName("data")
    val data: List<ConsultancyProductResponse>
) {
    fun toConsultancyProducts(locale: Locale) = ConsultancyProducts(
        objectX,
        url,
        hasMore,
        data.map {
            // If any single product lacks an id or a currency, it throws and the whole list
            // conversion fails.
            it.toConsultancyProduct(locale = locale)
        }
    )
}
