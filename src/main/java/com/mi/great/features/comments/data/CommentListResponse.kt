package com.mi.great.features.comments.data

import com.google.gson.annotations.SerializedName
import com.mi.great.features.comments.model.PaginatedComments

/**
 * data and pagination must both be present. Each comment is converted in order, so one bad entry
 * fails the whole page.
 */
class CommentListResponse {
    @SerializedName("pagination")
    private lateinit var pagination: CommentPagination
    @SerializedName("data")
    private lateinit var data: List<CommentResponse>

    fun toDomain(): PaginatedComments = PaginatedComments(data.map { it.toDomain() }, pagination.toDomain())
}
