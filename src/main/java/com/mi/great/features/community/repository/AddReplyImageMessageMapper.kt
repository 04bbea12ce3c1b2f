package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.network.dto.MessageDto
import io.reactivex.functions.Function

/**
 * Convert the newly saved image reply message as {@link MessageDto} from network to
 * domain model {@link Message} object.
 */
internal object AddReplyImageMessageMapper : Function<MessageDto, Message> {

    /**
     * Transform the loaded from network data of the newly saved image message [MessageDto]
     * to the domain model [Message] representation.
     *
     * @param message The raw data message means as [MessageDto]
     * @see [MessageDto]
     *
     * @return The [Message] object ready to be displayed in UI lists.
     */
    override fun apply(message: MessageDto): Message {
        return message.toDomain()
    }
}
