package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.Forum
import com.mi.great.features.community.network.dto.ForumDto
import io.reactivex.functions.Function

/**
 * Convert the received forum data as {@link ForumDto}
 * from network to domain model {@link Forum}
 */
internal object LoadForumMapper : Function<ForumDto, Forum> {

    /**
     * Transform the received forum data [ForumDto] from network to model object [Forum].
     *
     * @param forum The raw object [ForumDto] found in network.
     * @see [ForumDto]
     *
     * @return The [Forum] object ready for presentation.
     */
    override fun apply(forum: ForumDto): Forum {
        return forum.toDomain()
    }
}
