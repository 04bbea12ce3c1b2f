/*
 * Holds the paging metadata of a list reply, and toPagination copies it into the domain
 * DocumentsPagination.
 */
package com.mi.great.features.documents.remote.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.documents.model.DocumentsPagination

data class DocumentsPaginationResponse(
        @SerializedName("count") var count: Int,
        @SerializedName("page") var page: Int,
        @SerializedName("pagelen") var pagelen: Int,
        @SerializedName("pageCount") var pageCount: Int,
        @SerializedName("prevPage") var prevPage: Int,
        @SerializedName("nextPage") var nextPage: Int
) {
    /**
     * The arguments are positional and all Int, so their order must match DocumentsPagination's
     * constructor, or values would swap with no compile error.
     */
    fun toPagination() = DocumentsPagination(count, page, pagelen, pageCount, prevPage, nextPage)
}
