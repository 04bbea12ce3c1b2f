/*
 * Page metadata; only page and pageCount are visible outside the class, yet all six fields count
 * in equals and hashCode.
 */
package com.mi.great.features.friendship.domain

data class Pagination(
    private var count: Int,
    var page: Int,
    private var pagelen: Int,
    var pageCount: Int,
    private var prevPage: Int?,
    private var nextPage: Int?
)
