package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.network.dto.MessageDto
import io.reactivex.functions.Function

/**
 * Transform the received [MessageDto] network object to a domain [Message].
 */
internal object AddTextReplyMessageMapper : Function<MessageDto, Message> {

    /**
     * Transform the received loaded data [MessageDto] from network to a domain object [Message].
     *
     * @param message The raw object [MessageDto] received from network
     * @see [MessageDto]
     *
     * @return The [Message] object ready for presentation.
     */
    override fun apply(message: MessageDto): Message {
        return message.toDomain()
    }
}
