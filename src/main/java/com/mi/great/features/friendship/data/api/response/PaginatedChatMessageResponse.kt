/*
 * Holds one page of chat messages. pagination is read directly into the domain Pagination type,
 * and each ChatMessageResponse in data is converted in order.
 */
package com.mi.great.features.friendship.data.api.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.friendship.domain.PaginatedChatMessage
import com.mi.great.features.friendship.domain.Pagination

class PaginatedChatMessageResponse {

    @SerializedName("pagination")
    private lateinit var pagination: Pagination
    @SerializedName("data")
    private lateinit var data : List<ChatMessageResponse>

    /**
     * An empty data list gives a page with no messages. A missing data or pagination field throws.
     */
    fun toPaginatedChatMessage() = PaginatedChatMessage(data.map { it.toChatMessage() }, pagination)

}
