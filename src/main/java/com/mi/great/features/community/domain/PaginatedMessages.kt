/*
 * Pairs one page of messages with the pagination data for it.
 */
package com.mi.great.features.community.domain

data class PaginatedMessages(
        val messages: List<Message>,
        val pagination: Pagination
)
