/*
 * Gson model of the paging metadata for available days, copied field by field into the domain
 * AvailableDaysPagination.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.AvailableDaysPagination

data class AvailableDaysPaginationResponse(
    @SerializedName("count")
    val count: Int,

    @SerializedName("page")
    val page: Int,

    @SerializedName("pagelen")
    val pagelen: Int,

    @SerializedName("pageCount")
    val pageCount: Int,

    @SerializedName("prevPage")
    val prevPage: Int,

    @SerializedName("nextPage")
    val nextPage: Int
) {
    /**
     * All six fields are passed by position, so their order must match the domain constructor.
     * Unlike ConsultancyPagination, prevPage and nextPage are non-nullable Int here.
     */
    fun toAvailableDaysPagination() =
        AvailableDaysPagination(count, page, pagelen, pageCount, prevPage, nextPage)
}
