/*
 * The only event a topic screen sends: load one topic by uuid.
 */
package com.mi.great.features.community.ui

sealed class TopicEvent {
    data class RequestLoadTopic(
        val topicUuid: String
    ) : TopicEvent()
}
