package com.mi.great.features.search

import com.mi.great.features.community.domain.PaginatedForums
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.features.search.result.SearchResult

import f.a.l_2

/**
 * Searches by free text, either across every category at once or one category per call.
 */
interface SearchRepository {

	/**
	 * Returns every category together, and each list in the result may be null.
	 */
	fun search(textToSearch: String): l_2<SearchResult>

	fun searchMessages(textToSearch: String): l_2<PaginatedMessages>

	fun searchThreads(textToSearch: String): l_2<PaginatedThreads>

	fun searchTopics(textToSearch: String): l_2<PaginatedTopics>

	fun searchForums(textToSearch: String): l_2<PaginatedForums>

	fun searchNews(textToSearch: String): l_2<PaginatedPosts>

	fun searchGuides(textToSearch: String): l_2<PaginatedPosts>

}
