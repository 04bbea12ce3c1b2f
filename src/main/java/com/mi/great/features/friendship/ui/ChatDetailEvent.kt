/*
 * States and results of chat message loading: object cases are stateless markers such as Loading,
 * Empty, Refreshing or Idle. Data cases carry a loaded PaginatedChatMessage page or the Throwable
 * that failed.
 */
package com.mi.great.features.friendship.ui

import com.mi.great.features.friendship.domain.PaginatedChatMessage

internal sealed class ChatDetailEvent {
    object Loading : ChatDetailEvent()
    data class FirstPageLoaded(val paginatedChatMessage: PaginatedChatMessage) : ChatDetailEvent() {
        override fun toString(): String = "FirstPageLoaded(paginatedChatMessage=$paginatedChatMessage)"
    }

    data class NextPageLoaded(val paginatedChatMessage: PaginatedChatMessage) : ChatDetailEvent() {
        override fun toString(): String = "NextPageLoaded(paginatedChatMessage=${paginatedChatMessage})"
    }

    object Empty : ChatDetailEvent()
    object NextPageLoading : ChatDetailEvent()
    object Refreshing : ChatDetailEvent()
    object Idle : ChatDetailEvent()
    /**
     * Prints as Error rather than its class name.
     */
    data class ErrorOccurred(val error: Throwable) : ChatDetailEvent() {
        override fun toString(): String = "Error(error=$error)"
    }
}
