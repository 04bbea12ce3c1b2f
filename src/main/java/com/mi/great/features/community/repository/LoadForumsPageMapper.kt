package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.PaginatedForums
import com.mi.great.features.community.network.dto.PaginatedForumsDto
import io.reactivex.functions.Function

/**
 * Convert received paginated forums as {@link PaginatedForumsDto} from the network
 * to the domain model {@link PaginatedForums}
 */
internal object LoadForumsPageMapper : Function<PaginatedForumsDto, PaginatedForums> {

    /**
     * Transform the received paginated forum data [PaginatedForumsDto] from network
     * to model object [PaginatedForums].
     *
     * @param response  A snapshot of the query for a list of forums as loaded from
     * network.
     * @see [PaginatedForumsDto]
     *
     * @return The [PaginatedForums] filled with the forums found to be display in UI.
     */
    override fun apply(response: PaginatedForumsDto): PaginatedForums {
        // Any handling of an empty page lies in toDomain. An exception thrown there
        // becomes an onError of the Single built in loadForumsPage.
        return response.toDomain()
    }
}
