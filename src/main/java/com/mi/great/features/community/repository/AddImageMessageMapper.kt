package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.network.dto.MessageDto
import io.reactivex.functions.Function

/**
 * Transform the newly saved image message [MessageDto] from network
 * to domain model object [Message].
 */
internal object AddImageMessageMapper : Function<MessageDto, Message> {

    /**
     * Transform the loaded from network data as [MessageDto]  to domain model object [Message].
     *
     * @param message The raw data [MessageDto] to be transformed.
     * @see [MessageDto]
     *
     * @return The [Message] object that was newly saved to be displayed in UI list.
     */
    override fun apply(message: MessageDto): Message {
        return message.toDomain()
    }
}
