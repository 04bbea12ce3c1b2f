package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.network.dto.PaginatedThreadsDto
import io.reactivex.functions.Function

/**
 * Convert received paginated threads {@link PaginatedThreadsDto}
 * to the domain model {@link PaginatedThreads}
 */
internal object LoadThreadsPageMapper : Function<PaginatedThreadsDto, PaginatedThreads> {

    /**
     * Transform the received paginated threads data [PaginatedThreadsDto] to
     * the domain model object [PaginatedThreads] .
     *
     * @param response  The paginated threads as loaded from network.
     * @see [PaginatedThreadsDto]
     *
     * @return The [PaginatedThreads] filled with the threads found to be display in UI.
     */
    override fun apply(response: PaginatedThreadsDto): PaginatedThreads {
        // This delegates to toDomain without filtering or reordering, so the thread
        // order is whatever that conversion produces.
        return response.toDomain()
    }
}
