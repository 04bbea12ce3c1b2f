/*
 * Wraps a Retrofit service for the comment endpoints on the given backend URL, turning plain
 * strings into request bodies and returning RxJava Single or Completable streams. Each public
 * method forwards to one method of the private CommentService, which holds the HTTP verb and path.
 * Responses are parsed with the given Gson. Calls subscribe on networkThread, Schedulers.io by
 * default, so callers need not add subscribeOn.
 */
package com.mi.great.features.comments.data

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
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class CommentApi(okHttpClientProvider: HttpClientProvider,
                 backendUrl: String,
                 gson: Gson,
                 networkThread: Scheduler = Schedulers.io()) {
    private val httpClient: OkHttpClient = okHttpClientProvider.client
    /**
     * The service is built once per instance. Relative paths resolve against backendUrl, which
     * Retrofit rejects unless it ends with a slash.
     */
    private val service = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
            .baseUrl(backendUrl)
            .client(httpClient)
            .build()
            .create(CommentService::class.java)

    /**
     * uuid is the post's for creating and listing, and the comment's for update, delete and
     * upvote, as the CommentService paths show.
     */
    fun createTextComment(uuid: String, commentContent: String): Single<CommentResponse> =
            service.createTextComment(uuid, TextCommentRequest(commentContent))
    fun createImageComment(uuid: String, commentAttachment: String): Single<CommentResponse> =
            service.createImageComment(uuid, ImageCommentRequest(commentAttachment))
    fun deleteComment(uuid: String): Completable = service.deleteComment(uuid)
    fun removeUpvote(uuid: String): Completable = service.removeUpvote(uuid)
    /**
     * Always sends PAGE_SIZE, so page 2 becomes page=2&pagelen=20.
     */
    fun getComments(uuid: String, page: Int): Single<CommentListResponse> = service.getComments(
            uuid,
            page,
            PAGE_SIZE
    )

    fun updateComment(uuid: String, commentContent: String): Completable =
            service.updateComment(uuid, UpdateCommentContentRequest(commentContent))

    fun upvoteComment(uuid: String): Completable = service.upvoteComment(uuid)

    private interface CommentService {
        // Text and image comments share this POST path; only the JSON body differs.
        @POST("v1/posts/{uuid}/comments")
        fun createTextComment(@Path("uuid") uuid: String,
                              @Body request: TextCommentRequest): Single<CommentResponse>

        @POST("v1/posts/{uuid}/comments")
        fun createImageComment(@Path("uuid") uuid: String,
                               @Body request: ImageCommentRequest): Single<CommentResponse>

        @DELETE("v1/comments/{uuid}")
        fun deleteComment(@Path("uuid") uuid: String): Completable

        @DELETE("v1/comments/{uuid}/upvote")
        fun removeUpvote(@Path("uuid") uuid: String): Completable

        // Retrofit drops a null query parameter, but getComments above always passes both.
        @GET("v1/posts/{uuid}/comments")
        fun getComments(
                @Path("uuid") uuid: String,
                @Query("page") page: Int?,
                @Query("pagelen") pagelen: Int?
        ): Single<CommentListResponse>

        @PUT("v1/comments/{uuid}")
        fun updateComment(@Path("uuid") uuid: String, @Body request: UpdateCommentContentRequest): Completable

        @POST("v1/comments/{uuid}/upvote")
        fun upvoteComment(@Path("uuid") uuid: String): Completable
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
