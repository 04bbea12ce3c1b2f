package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName
import com.mi.great.features.community.domain.PaginatedForums
import com.mi.great.features.community.domain.Pagination

class PaginatedForumsDto(
    @SerializedName("pagination")
    val pagination: Pagination,
    @SerializedName("data")
    val data: List<ForumDto>,
) {
    /**
     * Forums keep their server order, pagination passes through unchanged, and an empty data list
     * gives an empty page.
     */
    fun toDomain() = PaginatedForums(
        data.map { it.toDomain() },
        pagination
    )
}
