/*
 * Sealed set of requests that ThreadsViewModel takes as its action type: load one thread, toggle a
 * vote or bookmark, edit or delete a thread, and load the first or next page of a topic's threads.
 * Each variant carries the thread or topic UUID it targets.
 */
package com.mi.great.features.community.ui

import com.mi.great.features.community.domain.VoteType

sealed class ThreadAction {
    data class LoadSingleThread(val threadUuid: String) : ThreadAction()
    data class RequestTogglingVote(val threadUuid: String, val voteType: VoteType): ThreadAction()
    data class RequestTogglingBookmark(val threadUuid: String): ThreadAction()
    data class UpdateThread(val threadUuid: String, val threadTitle: String, val threadDescription: String) : ThreadAction()
    /**
     * Its three fields default to null and have private setters, so code outside the class can
     * only read them.
     */
    class ExecuteUpdateThread protected constructor() : ThreadAction() {
        var threadUuid: String? = null
            private set
        var threadTitle: String? = null
            private set
        var threadDescription: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExecuteUpdateThread) return false
            // Compares by value, so two instances whose fields are all null are equal.
            return threadUuid == other.threadUuid &&
                threadTitle == other.threadTitle &&
                threadDescription == other.threadDescription
        }

        override fun hashCode(): Int {
            // Combines the fields with multiplier 31, a null field adding 0, so equal instances
            // share a hash; an all-null instance hashes to 0.
            var result = threadUuid?.hashCode() ?: 0
            result = 31 * result + (threadTitle?.hashCode() ?: 0)
            result = 31 * result + (threadDescription?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "ExecuteUpdateThread(threadUuid=$threadUuid, threadTitle=$threadTitle, threadDescription=$threadDescription)"
    }
    data class DeleteThread(val threadUuid: String) : ThreadAction()
    data class LoadFirstPage(val topicUuid: String) : ThreadAction()
    data class LoadNextPage(val topicUuid: String) : ThreadAction()
}
