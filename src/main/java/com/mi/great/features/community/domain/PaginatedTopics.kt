/*
 * Pairs one page of topics with the pagination data for it.
 */
package com.mi.great.features.community.domain

data class PaginatedTopics(
        val topics: List<Topic>,
        val pagination: Pagination
)
