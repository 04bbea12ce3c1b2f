package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.community.network.dto.PaginatedTopicsDto
import io.reactivex.functions.Function

/**
 * Convert received paginated topics [PaginatedTopicsDto]
 * to the model data [PaginatedTopics].
 */
internal object LoadTopicsPageMapper : Function<PaginatedTopicsDto, PaginatedTopics> {

    /**
     * Convert the received paginated topics data [PaginatedTopicsDto] from network
     * to model object [PaginatedTopics] .
     *
     * @param response  A snapshot of the query for a list of topics as loaded from
     * network.
     * @see [PaginatedTopicsDto]
     *
     * @return the [PaginatedTopics] filled with the topics found to be displayed in UI.
     */
    override fun apply(response: PaginatedTopicsDto): PaginatedTopics {
        // Topics are neither filtered nor reordered here. toDomain alone decides the
        // shape of the emitted page.
        return response.toDomain()
    }
}
