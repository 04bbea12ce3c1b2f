/*
 * Holds paging numbers for a post list; toString prints the class name as Pagination.
 */
package com.mi.great.features.blog.model

data class Pagination2(
    val totalArticles: Int,
    val currentPage: Int,
    val totalPages: Int
) {
    override fun toString(): String =
        "Pagination(totalArticles=$totalArticles, currentPage=$currentPage, totalPages=$totalPages)"
}
