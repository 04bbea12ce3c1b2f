/*
 * Passes each search query straight through to the wrapped SearchRepository and returns its Single
 * unchanged, one method per kind of result: a combined SearchResult, or paginated forums, guides,
 * messages, news, threads or topics. Guides and news both come back as PaginatedPosts. No caching,
 * filtering or scheduling happens here, so threading, errors and pagination are whatever the
 * wrapped repository's Singles carry.
 */
package com.mi.great.features.search2

import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.features.community.domain.PaginatedForums
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.search.SearchRepository
import com.mi.great.features.search.result.SearchResult

import io.reactivex.Single

class SearchResultsRepository(private val searchContract: SearchRepository) {

    /**
     * The query is not checked here, so an empty or blank string is passed on unchanged.
     */
    fun search(textToSearch: String): Single<SearchResult> {
        return searchContract.search(textToSearch)
    }

    fun searchForums(textToSearch: String): Single<PaginatedForums> {
        return searchContract.searchForums(textToSearch)
    }

    fun searchGuides(textToSearch: String): Single<PaginatedPosts> {
        return searchContract.searchGuides(textToSearch)
    }

    fun searchMessages(textToSearch: String): Single<PaginatedMessages> {
        return searchContract.searchMessages(textToSearch)
    }

    fun searchNews(textToSearch: String): Single<PaginatedPosts> {
        return searchContract.searchNews(textToSearch)
    }

    fun searchThreads(textToSearch: String): Single<PaginatedThreads> {
        return searchContract.searchThreads(textToSearch)
    }

    fun searchTopics(textToSearch: String): Single<PaginatedTopics> {
        return searchContract.searchTopics(textToSearch)
    }
}
