/*
 * Gson model of one page of consultancies. It converts into the domain PaginatedConsultancies,
 * turning each item into a domain object through toConsultancy.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.PaginatedConsultancies

data class ConsultanciesResponse(
    @SerializedName("pagination")
    val pagination: ConsultancyPagination,

    @SerializedName("data")
    val data: List<ConsultancyResponse>
) {
    /**
     * The list comes first and the pagination second, which is the reverse of the order used by
     * the available-days mapping.
     */
    fun toPaginatedConsultancies() = PaginatedConsultancies(
        data.map { it.toConsultancy() },
        pagination.toConsultancyPagination()
    )
}
