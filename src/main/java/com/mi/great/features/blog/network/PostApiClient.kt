package com.mi.great.features.blog.network

import com.google.gson.Gson
import com.mi.great.network.HttpClientProvider
import f.a.l_2
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Path
import retrofit2.z.b_2
import retrofit2.z.f_2
import retrofit2.z.o
import retrofit2.z.p
import retrofit2.z.t

/**
 * All requests are subscribed on networkThread, which is Schedulers.io() unless a caller passes
 * another scheduler.
 */
internal class PostApiClient(
    okHttpClientProvider: HttpClientProvider,
    backendUrl: String,
    gson: Gson,
    networkThread: Scheduler = Schedulers.io()
) {
    /**
     * Read once here. The service below is built with this instance, so reassigning the field
     * later does not affect it.
     */
    private var httpClient: OkHttpClient = okHttpClientProvider.client

    /**
     * Retrofit rejects a backendUrl without a trailing slash. The v1 and v2 paths below resolve
     * against it.
     */
    private val service = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
        .baseUrl(backendUrl)
        .client(httpClient)
        .build()
        .create(PostService::class.java)

    /**
     * Completes on a successful status and errors otherwise; any response body is ignored.
     */
    fun recordView(uuid: String): Completable {
        return service.recordView(uuid)
    }

    fun addBookmark(uuid: String): Completable {
        return service.addBookmark(uuid)
    }

    fun removeUpvote(uuid: String): Completable {
        return service.removeUpvote(uuid)
    }

    fun getPost(uuid: String): l_2<PostResponse> {
        return service.getPost(uuid)
    }

    /**
     * The page size is always 20 and is sent as pagelen. Callers choose only the page.
     */
    fun getPosts(
        country: String?,
        language: String?,
        type: String,
        category: String?,
        tag: String?,
        page: Int
    ): l_2<PaginatedPostsResponse> {
        return service.getPosts(country, language, type, category, tag, page, 20)
    }

    fun removeBookmark(uuid: String): Completable {
        return service.removeBookmark(uuid)
    }

    fun addUpvote(uuid: String): Completable {
        return service.addUpvote(uuid)
    }

    /**
     * Every path is relative to backendUrl, and uuid fills the {uuid} segment.
     */
    private interface PostService {
        @o("v1/actions/viewPost/{uuid}")
        fun recordView(
            @Path("uuid") uuid: String
        ): Completable

        @p("v1/posts/{uuid}/bookmark")
        fun addBookmark(
            @Path("uuid") uuid: String
        ): Completable

        @b_2("v1/posts/{uuid}/bookmark")
        fun removeBookmark(
            @Path("uuid") uuid: String
        ): Completable

        @p("v1/posts/{uuid}/upvote")
        fun addUpvote(
            @Path("uuid") uuid: String
        ): Completable

        @b_2("v1/posts/{uuid}/upvote")
        fun removeUpvote(
            @Path("uuid") uuid: String
        ): Completable

        @f_2("v1/posts/{uuid}")
        fun getPost(
            @Path("uuid") uuid: String
        ): l_2<PostResponse>

        /**
         * This list endpoint is under v2, while the others here are under v1.
         */
        @f_2("v2/posts")
        fun getPosts(
            @t("country") country: String?,
            @t("language") language: String?,
            @t("type") type: String,
            @t("category") category: String?,
            @t("tag") tag: String?,
            @t("page") page: Int,
            @t("pagelen") pagelen: Int
        ): l_2<PaginatedPostsResponse>
    }
}
