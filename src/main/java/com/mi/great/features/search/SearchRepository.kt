/*
 * Declares text search returning RxJava Singles: one combined result across all categories, and
 * one paginated result each for messages, threads, topics, forums, news and guides.
 */
package com.mi.great.features.search

import com.mi.great.features.community.domain.PaginatedForums
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.features.search.result.SearchResult

import io.reactivex.Single

interface SearchRepository {

	/**
	 * Unlike the methods below, which each return one paginated category, this returns every
	 * category at once in a SearchResult.
	 */
	fun search(textToSearch: String): Single<SearchResult>

	fun searchMessages(textToSearch: String): Single<PaginatedMessages>

	fun searchThreads(textToSearch: String): Single<PaginatedThreads>

	fun searchTopics(textToSearch: String): Single<PaginatedTopics>

	fun searchForums(textToSearch: String): Single<PaginatedForums>

	fun searchNews(textToSearch: String): Single<PaginatedPosts>

	fun searchGuides(textToSearch: String): Single<PaginatedPosts>

}
