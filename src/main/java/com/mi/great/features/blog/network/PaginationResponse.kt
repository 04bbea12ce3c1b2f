/*
 * Reads the paging block of a list response and derives the total page count for Pagination2.
 */
package com.mi.great.features.blog.network

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.Pagination2

internal data class PaginationResponse(
    @SerializedName("count")
    private var count: Int = 0,
    @SerializedName("page")
    private var page: Int = 0,
    @SerializedName("pagelen")
    private var pagelen: Int = 0
) {
    /**
     * totalPages uses integer division rounded up. For example, count 45 with pagelen 20 gives
     * (45 + 19) / 20 = 3.
     */
    fun toPagination(): Pagination2 {
        // pagelen must be nonzero or the division throws ArithmeticException; count 0 gives 0
        // pages, e.g. (0 + 19) / 20 = 0, and page is passed through unchanged.
        return Pagination2(count, page, (count + pagelen - 1) / pagelen)
    }

    override fun toString(): String = "Pagination(count=$count, page=$page, pagelen=$pagelen)"
}
