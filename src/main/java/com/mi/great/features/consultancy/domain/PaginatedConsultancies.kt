/*
 * Pairs a replaceable list of consultancies with private pagination details.
 */
package com.mi.great.features.consultancy.domain

data class PaginatedConsultancies(
    var consultancies: List<Consultancy>,
    private val pagination: ConsultancyPagination
)
