package com.mi.great.features.community.usecase

import com.mi.great.features.community.repository.CommunityRepository
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.community.domain.Topic
import com.mi.great.features.community.network.dto.BookmarkDto

import io.reactivex.Single

class TopicsByForumUseCase(
    private val communityContract: CommunityRepository
) {

    fun getTopics(page: Int, forumUuid: String): Single<PaginatedTopics> =
        communityContract.loadTopicsPage(page, forumUuid)

    /**
     * The topic as stored now, including its bookmark flag; nothing is toggled.
     */
    fun getTopic(topicUuid: String): Single<Topic> =
        communityContract.loadTopic(topicUuid)

    /**
     * Bookmark state comes from toggleTopicBookmark and is returned as the raw DTO.
     */
    fun toggleTopicBookmark(topicUuid: String): Single<BookmarkDto> =
        communityContract.toggleTopicBookmark(topicUuid)

}
