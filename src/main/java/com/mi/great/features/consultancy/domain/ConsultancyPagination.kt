/*
 * Paging counters for consultancy lists; unlike AvailableDaysPagination, prevPage and nextPage may
 * be null, and every field is private.
 */
package com.mi.great.features.consultancy.domain

data class ConsultancyPagination(private val count: Int,
                    private val page: Int,
                    private val pagelen: Int,
                    private val pageCount: Int,
                    private val prevPage: Int?,
                    private val nextPage: Int?)
