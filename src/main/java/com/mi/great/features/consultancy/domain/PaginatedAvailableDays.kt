/*
 * Pairs one page of available days with its private pagination details.
 */
package com.mi.great.features.consultancy.domain

data class PaginatedAvailableDays(
    private val pagination: AvailableDaysPagination,
    val data: List<AvailableDay>
)
