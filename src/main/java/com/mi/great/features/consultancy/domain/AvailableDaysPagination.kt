/*
 * Paging counters for available days; all are private, so outside code cannot read them directly.
 */
package com.mi.great.features.consultancy.domain

data class AvailableDaysPagination(
    private val count: Int,
    private val page: Int,
    private val pagelen: Int,
    private val pageCount: Int,
    private val prevPage: Int,
    private val nextPage: Int
)
