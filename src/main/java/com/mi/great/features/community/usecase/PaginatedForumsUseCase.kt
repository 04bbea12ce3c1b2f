/*
 * Fetches one page of forums by page number and returns CommunityRepository.loadForumsPage's
 * Single unchanged, with no user-based tagging.
 */
package com.mi.great.features.community.usecase

import com.mi.great.features.community.repository.CommunityRepository
import com.mi.great.features.community.domain.PaginatedForums

import io.reactivex.Single

class PaginatedForumsUseCase(
    private val communityContract: CommunityRepository
) {

    fun getPaginatedForums(page: Int): Single<PaginatedForums> =
        communityContract.loadForumsPage(page)

}
