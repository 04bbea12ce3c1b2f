/*
 * Lists the outcomes of message work that a screen renders: an initial state, loading and
 * refreshing, loaded pages, empty, errors, and vote or reply results. Both page results pair the
 * messages with a UserRegistration. First and next pages are distinct types, which keeps a first
 * page apart from later ones.
 */
package com.mi.great.features.community.ui

import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.VoteType
import com.mi.great.user.domain.UserRegistration

sealed class MessageResult {
    data class FirstPageLoaded(
        val paginatedMessages: PaginatedMessages,
        val userRegistration: UserRegistration
    ) : MessageResult()

    data class NextPageLoaded(
        val paginatedMessages: PaginatedMessages,
        val userRegistration: UserRegistration
    ) : MessageResult()

    data class Error(val error: Throwable) : MessageResult()
    object Loading : MessageResult()
    object Refreshing : MessageResult()
    object Empty : MessageResult()
    /**
     * Carries only the vote type, not which message it applied to.
     */
    data class VoteToggled(val voteType: VoteType) : MessageResult()
    object Initial : MessageResult()
    data class RepliedMessage(val message: Message) : MessageResult()
}
