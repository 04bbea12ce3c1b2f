/*
 * Gson model of page counters for a paged listing. All six values are non-nullable Int, and only
 * toString exposes them.
 */
package com.mi.great.features.payments.network.response

import com.google.gson.annotations.SerializedName

data class Pagination2(
    @SerializedName("count") private val count: Int,
    @SerializedName("page") private val page: Int,
    @SerializedName("pagelen") private val pagelen: Int,
    @SerializedName("pageCount") private val pageCount: Int,
    @SerializedName("prevPage") private val prevPage: Int,
    @SerializedName("nextPage") private val nextPage: Int
) {
    /**
     * The printed label is "Pagination", not the class name, so logs show text such as
     * Pagination(count=..., page=..., ...).
     */
    override fun toString() =
        "Pagination(count=$count, page=$page, pagelen=$pagelen, pageCount=$pageCount, " +
            "prevPage=$prevPage, nextPage=$nextPage)"
}
