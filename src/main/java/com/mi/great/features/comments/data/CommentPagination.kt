package com.mi.great.features.comments.data

import com.google.gson.annotations.SerializedName
import com.mi.great.features.comments.model.CommentPagination as Pagination

/**
 * count is the total number of comments, page is the current page, and pagelen is the page size.
 */
data class CommentPagination(
        @SerializedName("count") private var count: Int,
        @SerializedName("page") private var page: Int,
        @SerializedName("pagelen") private var pagelen: Int
) {
    /**
     * The last value is (count - 1) / pagelen + 1 in integer division, so count 45 and pagelen 20 gives
     * 3. A pagelen of 0 throws ArithmeticException.
     */
    fun toDomain(): Pagination = Pagination(count, page, (count - 1) / pagelen + 1)
}
