/*
 * Outcomes of paged forum loading: the first page and later pages are kept apart, plus a failure
 * with its cause, Loading and Empty.
 */
package com.mi.great.features.community.ui

import com.mi.great.features.community.domain.PaginatedForums

sealed class ForumsPageState {
        data class FirstPageLoaded(val paginatedForums : PaginatedForums) : ForumsPageState()
        data class NextPageLoaded(val paginatedForums : PaginatedForums) : ForumsPageState()
        data class PageLoadFailed(val error : Throwable) : ForumsPageState()
        object Loading : ForumsPageState()
        object Empty : ForumsPageState()
    }
