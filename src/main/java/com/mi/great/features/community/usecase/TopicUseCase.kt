/*
 * Loads one topic by uuid by calling CommunityRepository.loadTopic directly and returns its Single
 * unchanged.
 */
package com.mi.great.features.community.usecase

import com.mi.great.features.community.repository.CommunityRepository
import com.mi.great.features.community.domain.Topic

import io.reactivex.Single

class TopicUseCase(
    private val communityContract: CommunityRepository
) {

    fun getTopic(topicUuid: String): Single<Topic> =
        communityContract.loadTopic(topicUuid)

}
