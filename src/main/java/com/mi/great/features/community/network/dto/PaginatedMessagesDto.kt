package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.Pagination

class PaginatedMessagesDto(
    @SerializedName("pagination")
    val pagination: Pagination,
    @SerializedName("data")
    val data: List<MessageDto>,
) {
    /**
     * Messages keep their server order. The MyMessage/OtherMessage split happens later in
     * MessageUseCase.
     */
    fun toDomain(): PaginatedMessages {
        return PaginatedMessages(
            data.map { it.toDomain() },
            pagination
        )
    }
}
