/*
 * Sealed set of states ThreadsViewModel uses as its result type: progress markers, a failure
 * holding its Throwable, first and next page results each paired with a UserRegistration, one
 * loaded thread, and the new bookmark or vote state after a toggle.
 */
package com.mi.great.features.community.ui

import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.domain.VoteType
import com.mi.great.user.domain.UserRegistration

sealed class ThreadsResult {
    object Refreshing : ThreadsResult()
    object Loading : ThreadsResult()
    data class LoadFailed(val error: Throwable) : ThreadsResult()
    data class FirstPageLoaded(
        val paginatedThreads: PaginatedThreads,
        val user: UserRegistration
    ) : ThreadsResult()
    data class NextPageLoaded(
        val paginatedThreads: PaginatedThreads,
        val user: UserRegistration
    ) : ThreadsResult()
    /**
     * Empty and Idle, like Loading and Refreshing, are single shared objects carrying no data.
     */
    object Empty : ThreadsResult()
    object Idle : ThreadsResult()
    data class ThreadLoaded(
        val thread: Thread,
        val userRegistration: UserRegistration
    ) : ThreadsResult()
    data class BookmarkToggled(val isBookmarked: Boolean) : ThreadsResult()
    data class VoteToggled(val voteType: VoteType): ThreadsResult()
}
