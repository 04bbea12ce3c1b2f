/*
 * Pairs a page of combined bookmarks with an optional Pagination. Two instances are equal only
 * when both lists hold equal bookmarks in the same order and their paginations match.
 */
package com.mi.great.user.domain

class PaginatedCombinedBookmarks(
    val combinedBookmark: List<CombinedBookmark>,
    private val pagination: Pagination?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaginatedCombinedBookmarks) return false
        return combinedBookmark == other.combinedBookmark
            && pagination == other.pagination
    }

    /**
     * A null pagination hashes to 0 through Kotlin's nullable hashCode extension.
     */
    override fun hashCode(): Int= combinedBookmark.hashCode() * 31 + pagination.hashCode()

    override fun toString(): String =
        "PaginatedCombinedBookmarks(combinedBookmark=$combinedBookmark, pagination=$pagination)"
}
