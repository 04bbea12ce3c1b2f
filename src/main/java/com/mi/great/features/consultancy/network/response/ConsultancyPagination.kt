package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName

/**
 * prevPage and nextPage may be null here when the server sends no value.
 */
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
     * Returns a new instance of this same class with equal fields.
     */
    fun toConsultancyPagination() =
        com.mi.great.features.consultancy.network.response.ConsultancyPagination(count, page, pagelen, pageCount, prevPage, nextPage)
}
