/*
 * Issues the blog post HTTP calls through Retrofit and returns them as RxJava streams. The
 * constructor builds one Retrofit service from the provider's OkHttp client, the backend URL and
 * the given Gson, and every public method forwards to that service. Requests are subscribed on
 * networkThread, which defaults to the IO scheduler, so callers pick only where they observe
 * results. getPosts fixes the page size that PaginationResponse later uses to compute totalPages.
 */
package com.mi.great.features.blog.network

import com.google.gson.Gson
import com.mi.great.network.HttpClientProvider
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class PostApiClient(
    okHttpClientProvider: HttpClientProvider,
    backendUrl: String,
    gson: Gson,
    networkThread: Scheduler = Schedulers.io()
) {
    /**
     * Read once at construction and handed to Retrofit below, so service keeps using this client
     * instance.
     */
    private var httpClient: OkHttpClient = okHttpClientProvider.client

    /**
     * Retrofit requires backendUrl to end with a slash, and the relative paths in PostService
     * resolve against it. createWithScheduler makes every returned Single or Completable subscribe
     * on networkThread.
     */
    private val service = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
        .baseUrl(backendUrl)
        .client(httpClient)
        .build()
        .create(PostService::class.java)

    /**
     * Completes when the server returns a success status; a non-success status arrives as an
     * error.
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

    fun getPost(uuid: String): Single<PostResponse> {
        return service.getPost(uuid)
    }

    fun getPosts(
        country: String?,
        language: String?,
        type: String,
        category: String?,
        tag: String?,
        page: Int
    ): Single<PaginatedPostsResponse> {
        // Page size is fixed at 20 and sent as pagelen; PaginationResponse divides count by the
        // returned pagelen to get totalPages, e.g. 45 posts give 3 pages.
        return service.getPosts(country, language, type, category, tag, page, 20)
    }

    fun removeBookmark(uuid: String): Completable {
        return service.removeBookmark(uuid)
    }

    fun addUpvote(uuid: String): Completable {
        return service.addUpvote(uuid)
    }

    /**
     * Bookmark and upvote each use PUT to add and DELETE to remove on the same path; the
     * Completable calls read only the status, not a body.
     */
    private interface PostService {
        @POST("v1/actions/viewPost/{uuid}")
        fun recordView(
            @Path("uuid") uuid: String
        ): Completable

        @PUT("v1/posts/{uuid}/bookmark")
        fun addBookmark(
            @Path("uuid") uuid: String
        ): Completable

        @DELETE("v1/posts/{uuid}/bookmark")
        fun removeBookmark(
            @Path("uuid") uuid: String
        ): Completable

        @PUT("v1/posts/{uuid}/upvote")
        fun addUpvote(
            @Path("uuid") uuid: String
        ): Completable

        @DELETE("v1/posts/{uuid}/upvote")
        fun removeUpvote(
            @Path("uuid") uuid: String
        ): Completable

        @GET("v1/posts/{uuid}")
        fun getPost(
            @Path("uuid") uuid: String
        ): Single<PostResponse>

        /**
         * Retrofit leaves out any query parameter whose value is null, so a null country,
         * language, category or tag is omitted from the URL.
         */
        @GET("v2/posts")
        fun getPosts(
            @Query("country") country: String?,
            @Query("language") language: String?,
            @Query("type") type: String,
            @Query("category") category: String?,
            @Query("tag") tag: String?,
            @Query("page") page: Int,
            @Query("pagelen") pagelen: Int
        ): Single<PaginatedPostsResponse>
    }
}
