/*
 * States for a forum screen: loading, the first or a following page of topics, a failure with its
 * Throwable, a bookmark result, and idle.
 */
package com.mi.great.features.community.ui

import com.mi.great.features.community.domain.PaginatedTopics

sealed class ForumState2 {
    object ForumLoading : ForumState2()
    data class FirstPageLoaded(val paginatedTopics: PaginatedTopics) : ForumState2()
    data class NextPageLoaded(val paginatedTopics: PaginatedTopics) : ForumState2()
    data class LoadFailed(val error: Throwable) : ForumState2()
    data class BookmarkToggledForTopic(val isBookmarked: Boolean) : ForumState2()
    object ForumIdle : ForumState2()
}
