package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.network.dto.PaginatedMessagesDto
import io.reactivex.functions.Function

/**
 * Convert the received paginated messages as {@link PaginatedMessagesDto}
 * to the domain model as {@link PaginatedMessages}
 */
internal object LoadMessagesPageMapper : Function<PaginatedMessagesDto, PaginatedMessages> {

    /**
     * Transform the received messages data as [PaginatedMessagesDto] from network to
     * model object [PaginatedMessages].
     *
     * @param response  A snapshot of the query for a list of messages as loaded from
     * network.
     * @see [PaginatedMessagesDto]
     *
     * @return The [PaginatedMessages] filled with the messages found.
     */
    override fun apply(response: PaginatedMessagesDto): PaginatedMessages {
        // Conversion is left entirely to toDomain. Whatever it does with an empty
        // result is what loadMessagesPage emits to subscribers.
        return response.toDomain()
    }
}
