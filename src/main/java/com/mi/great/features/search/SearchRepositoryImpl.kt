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

import f.a.l_2
import f.a.s.f_2

/**
 * Each method passes the text unchanged to the matching SearchApi call and converts the response
 * with a stateless mapper object.
 */
class SearchRepositoryImpl(
	private val backend: SearchApi,
) : SearchRepository {

	/**
	 * The search text is neither trimmed nor checked here.
	 */
	override fun search(textToSearch: String): l_2<SearchResult> {
		return backend.search(textToSearch).n(SearchResultMapper)
	}

	override fun searchMessages(textToSearch: String): l_2<PaginatedMessages> {
		return backend.searchMessages(textToSearch).n(MessagesMapper)
	}

	override fun searchThreads(textToSearch: String): l_2<PaginatedThreads> {
		return backend.searchThreads(textToSearch).n(ThreadsMapper)
	}

	override fun searchTopics(textToSearch: String): l_2<PaginatedTopics> {
		return backend.searchTopics(textToSearch).n(TopicsMapper)
	}

	override fun searchForums(textToSearch: String): l_2<PaginatedForums> {
		return backend.searchForums(textToSearch).n(ForumsMapper)
	}

	override fun searchNews(textToSearch: String): l_2<PaginatedPosts> {
		return backend.searchNews(textToSearch).n(NewsMapper)
	}

	override fun searchGuides(textToSearch: String): l_2<PaginatedPosts> {
		return backend.searchGuides(textToSearch).n(GuidesMapper)
	}

	/**
	 * None of these mappers holds state, so each single object instance is used for every search.
	 */
	private object SearchResultMapper :
		f_2<SearchResponse, SearchResult> {

		override fun a(t: SearchResponse): SearchResult {
			return t.toResults()
		}

	}

	private object MessagesMapper :
		f_2<PaginatedMessagesDto, PaginatedMessages> {

		override fun a(t: PaginatedMessagesDto): PaginatedMessages {
			return t.toDomain()
		}

	}

	private object ThreadsMapper :
		f_2<PaginatedThreadsDto, PaginatedThreads> {

		override fun a(t: PaginatedThreadsDto): PaginatedThreads {
			return t.toDomain()
		}

	}

	private object TopicsMapper :
		f_2<PaginatedTopicsDto, PaginatedTopics> {

		override fun a(t: PaginatedTopicsDto): PaginatedTopics {
			return t.toDomain()
		}

	}

	private object ForumsMapper :
		f_2<PaginatedForumsDto, PaginatedForums> {

		override fun a(t: PaginatedForumsDto): PaginatedForums {
			return t.toDomain()
		}

	}

	/**
	 * News and guides share PaginatedPostsResponse and the same toPaginatedPosts conversion. Only
	 * the SearchApi call differs.
	 */
	private object NewsMapper :
		f_2<PaginatedPostsResponse, PaginatedPosts> {

		override fun a(t: PaginatedPostsResponse): PaginatedPosts {
			return t.toPaginatedPosts()
		}

	}

	private object GuidesMapper :
		f_2<PaginatedPostsResponse, PaginatedPosts> {

		override fun a(t: PaginatedPostsResponse): PaginatedPosts {
			return t.toPaginatedPosts()
		}

	}

}
