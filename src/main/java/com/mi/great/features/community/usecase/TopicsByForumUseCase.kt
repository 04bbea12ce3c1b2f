package com.mi.great.features.community.usecase

import com.mi.great.features.community.repository.CommunityRepository
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.community.network.dto.BookmarkDto

import io.reactivex.Single

class TopicsByForumUseCase(
    private val communityContract: CommunityRepository
) {

    fun getTopics(page: Int, forumUuid: String): Single<PaginatedTopics> =
        communityContract.loadTopicsPage(page, forumUuid)

    /**
     * Bookmark state comes from loadTopicSummary and is returned as the raw DTO.
     */
    fun getTopicBookmark(topicUuid: String): Single<BookmarkDto> =
        communityContract.loadTopicSummary(topicUuid)

}
