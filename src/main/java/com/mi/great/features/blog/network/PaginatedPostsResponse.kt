/*
 * Reads one page of the post list response and converts both the post entries and the paging block
 * into model types.
 */
package com.mi.great.features.blog.network

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.PaginatedPosts

class PaginatedPostsResponse {
    @SerializedName("pagination")
    private lateinit var pagination: PaginationResponse
    @SerializedName("data")
    private lateinit var data: List<PostResponse>

    /**
     * Each PostResponse is converted in list order; a missing data or pagination key makes this
     * throw on lateinit access.
     */
    fun toPaginatedPosts(): PaginatedPosts {
        return PaginatedPosts(data.map { it.toPost() }, pagination.toPagination())
    }
}
