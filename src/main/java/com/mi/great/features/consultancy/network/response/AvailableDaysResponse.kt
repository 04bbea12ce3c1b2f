/*
 * Gson model of one page of available days, holding pagination metadata and a list of Data items.
 * Both are converted together into PaginatedAvailableDays.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.PaginatedAvailableDays

data class AvailableDaysResponse(
    @SerializedName("pagination")
    val pagination: AvailableDaysPaginationResponse,

    @SerializedName("data")
    val data: List<Data>
) {
    /**
     * Each Data item is mapped through toAvailableDay and the list order is kept. An empty list
     * gives an empty day list.
     */
    fun toPaginatedAvailableDays() = PaginatedAvailableDays(
        pagination.toAvailableDaysPagination(),
        data.map { it.toAvailableDay() })
}
