/*
 * Inputs that drive a search: choosing a filter, searching new text, retrying, and requesting the
 * next page.
 */
package com.mi.great.features.search.presenter

sealed class SearchEvent {
    data class RequestFiltering(val filter: SearchFilter) : SearchEvent()
    data class LoadFirstPage(val textToSearch: String) : SearchEvent()
    object Retry : SearchEvent()
    object LoadNextPage : SearchEvent()
}
