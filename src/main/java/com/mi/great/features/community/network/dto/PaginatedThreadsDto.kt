package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.Pagination

class PaginatedThreadsDto(
    @SerializedName("pagination")
    val pagination: Pagination,
    @SerializedName("data")
    val data: List<ThreadDto>,
) {
    /**
     * Threads keep their server order, pagination passes through unchanged, and an empty list
     * gives an empty page.
     */
    fun toDomain() = PaginatedThreads(
        data.map { it.toDomain() },
        pagination
    )
}
