/*
 * Gson model of the paging metadata for a consultancy list, with nullable prevPage and nextPage.
 * It is copied into the domain class of the same simple name.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName

data class ConsultancyPagination(
    @SerializedName("count")
    val count: Int,

    @SerializedName("page")
    val page: Int,

    @SerializedName("pagelen")
    val pagelen: Int,

    @SerializedName("pageCount")
    val pageCount: Int,

    @SerializedName("prevPage")
    val prevPage: Int?,

    @SerializedName("nextPage")
    val nextPage: Int?
) {
    /**
     * The domain class is written with its full package name because it has the same simple name
     * as this class. Null prevPage and nextPage values pass through unchanged.
     */
    fun toConsultancyPagination() =
        com.mi.great.features.consultancy.domain.ConsultancyPagination(count, page, pagelen, pageCount, prevPage, nextPage)
}
