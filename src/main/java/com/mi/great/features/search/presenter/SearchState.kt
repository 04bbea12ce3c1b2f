/*
 * States a search can be in: idle, a first or a later page of results together with the user and
 * active filter, a term rejected as too short, or a failure.
 */
package com.mi.great.features.search.presenter

import com.mi.great.user.domain.UserRegistration

sealed class SearchState {

    object Idle : SearchState()

    /**
     * Only the first page carries totalResults; later pages carry just their own results.
     */
    data class FirstPageLoaded(
        val results: List<Any>,
        val user: UserRegistration,
        val filter: SearchFilter,
        val totalResults: Int,
    ) : SearchState()

    data class NextPageLoaded(
        val results: List<Any>,
        val user: UserRegistration,
        val filter: SearchFilter,
    ) : SearchState()

    data class SearchTermTooShort(val searchTerm: String) : SearchState()
    data class Error(
        val searchTerm: String,
        val error: Throwable
    ) : SearchState()
}
