package com.mi.great.features.community.ui

/**
 * Load and reload events take a forum uuid; bookmark loading and toggling take a topic uuid.
 */
sealed class ForumEvent2 {
    data class LoadFirstPage(
        val forumUuid: String
    ) : ForumEvent2()
    data class LoadNextPage(
        val forumUuid: String
    ) : ForumEvent2()
    data class ReloadPage(
        val forumUuid: String
    ) : ForumEvent2()
    data class RequestTogglingBookmark(
        val topicUuid: String
    ) : ForumEvent2()
    data class LoadBookmark(
        val topicUuid: String
    ) : ForumEvent2()
}
