package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.community.domain.Pagination

class PaginatedTopicsDto(
    @SerializedName("pagination")
    val pagination: Pagination,
    @SerializedName("data")
    val data: List<TopicDto>,
) {
    /**
     * Topics keep their server order, pagination passes through unchanged, and an empty list gives
     * an empty page.
     */
    fun toDomain() = PaginatedTopics(
        data.map { it.toDomain() },
        pagination
    )
}
