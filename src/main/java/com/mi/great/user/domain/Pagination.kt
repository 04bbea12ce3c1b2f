/*
 * Holds paging counters as private ints that all start at 0, with equality and hashing over all
 * six in declared order.
 */
package com.mi.great.user.domain

class Pagination {
    private var count = 0
    private var page = 0
    private var pagelen = 0
    private var pageCount = 0
    private var prevPage = 0
    private var nextPage = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pagination) return false
        return count == other.count
            && page == other.page
            && pagelen == other.pagelen
            && pageCount == other.pageCount
            && prevPage == other.prevPage
            && nextPage == other.nextPage
    }

    override fun hashCode(): Int {
        // Fields fold in with multiplier 31 in declared order, so count carries weight 31^5: count
        // 1 with all others 0 gives 28629151, and larger values wrap on Int overflow.
        var result = count
        result = 31 * result + page
        result = 31 * result + pagelen
        result = 31 * result + pageCount
        result = 31 * result + prevPage
        result = 31 * result + nextPage
        return result
    }

    override fun toString(): String =
        "Pagination(count=$count, page=$page, pagelen=$pagelen, pageCount=$pageCount, prevPage=$prevPage, nextPage=$nextPage)"
}
