/*
 * Fetches paged news and guide listings from the backend through a Retrofit service built once at
 * construction. The service decodes JSON with the given Gson, sends requests through the shared
 * HTTP client, and runs each call on networkThread, which defaults to the IO scheduler.
 */
package com.mi.great.features.feed.remote

import com.google.gson.Gson
import com.mi.great.network.HttpClientProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

class PostsApi(
    okHttpClientProvider: HttpClientProvider,
    private val backendUrl: String,
    private val gson: Gson,
    private val networkThread: Scheduler = Schedulers.io()
) {
    /**
     * Must stay above service: property initializers run top to bottom, so otherwise
     * setUpRetrofitClient would read httpClient before it is assigned.
     */
    private val httpClient = okHttpClientProvider.client
    private val service: PostsService = setUpRetrofitClient()

    /**
     * The page number goes in as a query parameter, e.g. page 2 requests v1/pages/news?page=2
     * relative to backendUrl.
     */
    fun fetchNewsPage(page: Int): Single<RemotePostsPage> {
        return service.fetchNewsPage(page)
    }

    fun fetchGuidesPage(page: Int): Single<RemotePostsPage> {
        return service.fetchGuidesPage(page)
    }

    private fun setUpRetrofitClient(): PostsService {
        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
            .baseUrl(backendUrl)
            .client(httpClient)
            .build()
        return retrofit.create(PostsService::class.java)
    }

    private interface PostsService {
        @GET("v1/pages/news")
        fun fetchNewsPage(@Query("page") page: Int): Single<RemotePostsPage>

        @GET("v1/pages/guides")
        fun fetchGuidesPage(@Query("page") page: Int): Single<RemotePostsPage>
    }
}
