package com.mi.great.features

import io.reactivex.Single

/**
 * Topic uuids are scoped to a single forum uuid.
 */
interface CommunityRepository {
	fun getForumUuids(): Single<List<String>>
	fun getTopicUuids(forumUuid: String): Single<List<String>>
	fun isTopicFollowed(topicUuid: String): Single<Boolean>
}
