package com.mi.great.features.search2

import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.features.community.domain.PaginatedForums
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.search.SearchRepository
import com.mi.great.features.search.result.SearchResult

import f.a.l_2

/**
 * Pass-through: each method hands the text unchanged to the matching SearchRepository call, so
 * blank or untrimmed input reaches it as is.
 */
class SearchResultsRepository(private val searchContract: SearchRepository) {

    fun search(textToSearch: String): l_2<SearchResult> {
        return searchContract.search(textToSearch)
    }

    fun searchForums(textToSearch: String): l_2<PaginatedForums> {
        return searchContract.searchForums(textToSearch)
    }

    /**
     * Guides and news share the PaginatedPosts result type and differ only in which contract call
     * they use.
     */
    fun searchGuides(textToSearch: String): l_2<PaginatedPosts> {
        return searchContract.searchGuides(textToSearch)
    }

    fun searchMessages(textToSearch: String): l_2<PaginatedMessages> {
        return searchContract.searchMessages(textToSearch)
    }

    fun searchNews(textToSearch: String): l_2<PaginatedPosts> {
        return searchContract.searchNews(textToSearch)
    }

    fun searchThreads(textToSearch: String): l_2<PaginatedThreads> {
        return searchContract.searchThreads(textToSearch)
    }

    fun searchTopics(textToSearch: String): l_2<PaginatedTopics> {
        return searchContract.searchTopics(textToSearch)
    }
}
