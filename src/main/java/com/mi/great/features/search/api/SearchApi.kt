/*
 * Wraps a Retrofit service that sends text searches to the backend as POST requests whose JSON
 * body holds only the query. Each load method wraps the text in a SearchRequest and calls one
 * category endpoint under v1/search/, returning a Single of that endpoint's paginated DTO. The
 * search method calls the combined endpoint and returns a SearchResponse instead. The service is
 * built once at construction from the injected client, Gson instance and base URL. Every returned
 * Single subscribes on the given scheduler, which defaults to the RxJava io scheduler.
 */
package com.mi.great.features.search.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.network.PaginatedPostsResponse
import com.mi.great.features.community.network.dto.PaginatedForumsDto
import com.mi.great.features.community.network.dto.PaginatedMessagesDto
import com.mi.great.features.community.network.dto.PaginatedThreadsDto
import com.mi.great.features.community.network.dto.PaginatedTopicsDto
import com.mi.great.network.HttpClientProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

class SearchApi(
    clientProvider: HttpClientProvider,
    backendUrl: String,
    gson: Gson,
    networkThread: Scheduler = Schedulers.io()
) {

    /**
     * Read from the provider once at construction, so the service built below keeps this client.
     */
    private var httpClient = clientProvider.client

    /**
     * The injected Gson both writes request bodies and parses responses. Because the call adapter
     * is created with networkThread, each Single subscribes on that scheduler. Retrofit requires
     * backendUrl to end with a slash, and every path below is resolved against it.
     */
    private val service: SearchService = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
        .baseUrl(backendUrl)
        .client(httpClient)
        .build()
        .create(SearchService::class.java)

    fun loadTopics(textToSearch: String): Single<PaginatedTopicsDto> =
        service.topics(SearchRequest(textToSearch))

    fun loadForums(textToSearch: String): Single<PaginatedForumsDto> =
        service.forums(SearchRequest(textToSearch))

    fun loadThreads(textToSearch: String): Single<PaginatedThreadsDto> =
        service.threads(SearchRequest(textToSearch))

    fun loadGuides(textToSearch: String): Single<PaginatedPostsResponse> =
        service.guides(SearchRequest(textToSearch))

    fun loadMessages(textToSearch: String): Single<PaginatedMessagesDto> =
        service.messages(SearchRequest(textToSearch))

    fun loadNews(textToSearch: String): Single<PaginatedPostsResponse> =
        service.news(SearchRequest(textToSearch))

    /**
     * Unlike the per-category loaders, this covers every category in one request;
     * SearchResponse.toResults turns the reply into domain results.
     */
    fun search(textToSearch: String): Single<SearchResponse> =
        service.search(SearchRequest(textToSearch))

    /**
     * Each method maps to one POST path. The paths have no leading slash, so they are appended to
     * any path segment already in backendUrl rather than replacing it.
     */
    private interface SearchService {

        @POST("v1/search/")
        fun search(
            @Body search: SearchRequest
        ): Single<SearchResponse>

        @POST("v1/search/topics")
        fun topics(
            @Body search: SearchRequest
        ): Single<PaginatedTopicsDto>

        @POST("v1/search/forums")
        fun forums(
            @Body search: SearchRequest
        ): Single<PaginatedForumsDto>

        @POST("v1/search/threads")
        fun threads(
            @Body search: SearchRequest
        ): Single<PaginatedThreadsDto>

        @POST("v1/search/guides")
        fun guides(
            @Body search: SearchRequest
        ): Single<PaginatedPostsResponse>

        @POST("v1/search/messages")
        fun messages(
            @Body search: SearchRequest
        ): Single<PaginatedMessagesDto>

        @POST("v1/search/news")
        fun news(
            @Body search: SearchRequest
        ): Single<PaginatedPostsResponse>

    }

    /**
     * Serialized as a JSON object with a single "query" key; every endpoint above takes this same
     * body.
     */
    data class SearchRequest(
        @SerializedName("query") val query: String,
    )

}
