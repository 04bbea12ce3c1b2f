/*
 * Loads one forum by uuid by calling CommunityRepository.loadForum directly, with no mapping
 * added.
 */
package com.mi.great.features.community.usecase

import com.mi.great.features.community.repository.CommunityRepository
import com.mi.great.features.community.domain.Forum

import io.reactivex.Single

class ForumUseCase(
    private val communityContract: CommunityRepository
) {

    fun getForum(forumUuid: String): Single<Forum> =
        communityContract.loadForum(forumUuid)

}
