/*
 * Holds page position and sizes, with nullable previous and next page numbers.
 */
package com.mi.great.features.community.domain

data class Pagination(
        val count: Int,
        val page: Int,
        val pagelen: Int,
        val pageCount: Int,
        val prevPage: Int?,
        val nextPage: Int?
)
