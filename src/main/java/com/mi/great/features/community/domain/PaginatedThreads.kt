/*
 * Pairs one page of threads with the pagination data for it.
 */
package com.mi.great.features.community.domain

data class PaginatedThreads(
    val threads: List<Thread>,
    val pagination: Pagination
)
