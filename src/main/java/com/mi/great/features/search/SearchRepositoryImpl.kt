/*
 * Runs searches by passing the query text unchanged to the search API and turning each network
 * response into its domain type inside the Single's map step. Each method pairs one API call with
 * one private mapper object, and each mapper only calls a conversion function on the response
 * type. The repository holds nothing but the API reference, so its methods can be called in any
 * order.
 */
package com.mi.great.features.search

import com.mi.great.features.community.domain.PaginatedForums
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.community.network.dto.PaginatedForumsDto
import com.mi.great.features.community.network.dto.PaginatedMessagesDto
import com.mi.great.features.community.network.dto.PaginatedThreadsDto
import com.mi.great.features.community.network.dto.PaginatedTopicsDto
import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.features.blog.network.PaginatedPostsResponse
import com.mi.great.features.search.api.SearchApi
import com.mi.great.features.search.api.SearchResponse
import com.mi.great.features.search.result.SearchResult

import io.reactivex.Single
import io.reactivex.functions.Function

class SearchRepositoryImpl(
	private val backend: SearchApi,
) : SearchRepository {

	/**
	 * Errors from the API Single pass through map untouched; the mapper runs only when a response
	 * arrives.
	 */
	override fun search(textToSearch: String): Single<SearchResult> {
		return backend.search(textToSearch).map(SearchResultMapper)
	}

	override fun searchMessages(textToSearch: String): Single<PaginatedMessages> {
		return backend.loadMessages(textToSearch).map(MessagesMapper)
	}

	override fun searchThreads(textToSearch: String): Single<PaginatedThreads> {
		return backend.loadThreads(textToSearch).map(ThreadsMapper)
	}

	override fun searchTopics(textToSearch: String): Single<PaginatedTopics> {
		return backend.loadTopics(textToSearch).map(TopicsMapper)
	}

	override fun searchForums(textToSearch: String): Single<PaginatedForums> {
		return backend.loadForums(textToSearch).map(ForumsMapper)
	}

	override fun searchNews(textToSearch: String): Single<PaginatedPosts> {
		return backend.loadNews(textToSearch).map(NewsMapper)
	}

	override fun searchGuides(textToSearch: String): Single<PaginatedPosts> {
		return backend.loadGuides(textToSearch).map(GuidesMapper)
	}

	/**
	 * The mapper objects have no fields, so a single instance serves every call and every
	 * subscription.
	 */
	private object SearchResultMapper :
		Function<SearchResponse, SearchResult> {

		override fun apply(t: SearchResponse): SearchResult {
			return t.toResults()
		}

	}

	private object MessagesMapper :
		Function<PaginatedMessagesDto, PaginatedMessages> {

		override fun apply(t: PaginatedMessagesDto): PaginatedMessages {
			return t.toDomain()
		}

	}

	private object ThreadsMapper :
		Function<PaginatedThreadsDto, PaginatedThreads> {

		override fun apply(t: PaginatedThreadsDto): PaginatedThreads {
			return t.toDomain()
		}

	}

	private object TopicsMapper :
		Function<PaginatedTopicsDto, PaginatedTopics> {

		override fun apply(t: PaginatedTopicsDto): PaginatedTopics {
			return t.toDomain()
		}

	}

	private object ForumsMapper :
		Function<PaginatedForumsDto, PaginatedForums> {

		override fun apply(t: PaginatedForumsDto): PaginatedForums {
			return t.toDomain()
		}

	}

	/**
	 * News and guides share a response type and a conversion, so NewsMapper and GuidesMapper give
	 * the same result for the same input; only the API call that feeds them differs.
	 */
	private object NewsMapper :
		Function<PaginatedPostsResponse, PaginatedPosts> {

		override fun apply(t: PaginatedPostsResponse): PaginatedPosts {
			return t.toPaginatedPosts()
		}

	}

	private object GuidesMapper :
		Function<PaginatedPostsResponse, PaginatedPosts> {

		override fun apply(t: PaginatedPostsResponse): PaginatedPosts {
			return t.toPaginatedPosts()
		}

	}

}
