package com.mi.great.features

import f.a.l_2

/**
 * Topic uuids are scoped to a single forum uuid.
 */
interface CommunityRepository {
	fun getForumUuids(): l_2<List<String>>
	fun getTopicUuids(forumUuid: String): l_2<List<String>>
	fun isTopicFollowed(topicUuid: String): l_2<Boolean>
}
