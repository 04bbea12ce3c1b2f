/*
 * Pairs one page of forums with the pagination data for it.
 */
package com.mi.great.features.community.domain

data class PaginatedForums(
        val forums: List<Forum>,
        val pagination: Pagination
)
