/*
 * Declares the forum REST endpoints for Retrofit, grouped into threads, messages, topics and
 * forums, with each resource addressed by a UUID path segment. Endpoints whose JSON reply is
 * decoded into a DTO return an RxJava Single. Updates and deletes return a Completable, which only
 * reports success or failure. List endpoints take page and pagelen query values. Request bodies
 * are the small Gson classes in the request package, so the JSON field names come from their
 * SerializedName values.
 */
package com.mi.great.features.forum.api

import com.mi.great.features.community.network.dto.BookmarkDto
import com.mi.great.features.community.network.dto.ForumDto
import com.mi.great.features.community.network.dto.MessageDto
import com.mi.great.features.community.network.dto.PaginatedForumsDto
import com.mi.great.features.community.network.dto.PaginatedMessagesDto
import com.mi.great.features.community.network.dto.PaginatedThreadsDto
import com.mi.great.features.community.network.dto.PaginatedTopicsDto
import com.mi.great.features.community.network.dto.ThreadDto
import com.mi.great.features.community.network.dto.ToggleVoteResponse
import com.mi.great.features.community.network.dto.TopicDto
import com.mi.great.features.forum.api.request.ImageMessageRequest
import com.mi.great.features.forum.api.request.ImageReplyMessageRequest
import com.mi.great.features.forum.api.request.TextMessageRequest
import com.mi.great.features.forum.api.request.TextReplyMessageRequest
import com.mi.great.features.forum.api.request.ThreadRequest
import com.mi.great.features.forum.api.request.VoteRequest
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit implements this interface in ForumClient. Every path is relative and resolves against
 * the base URL given there, and Retrofit rejects a base URL that does not end in a slash.
 */
interface ForumApi {

    // Threads

    @POST("v1/topics/{uuid}/threads")
    fun createThread(
        @Path("uuid") topicUuid: String,
        @Body threadRequest: ThreadRequest
    ): Single<ThreadDto>

    /**
     * Sends the same ThreadRequest body as createThread. Any response body is ignored, and a
     * non-2xx status arrives as an error on the Completable.
     */
    @PUT("v1/threads/{uuid}")
    fun updateThread(
            @Path("uuid") threadUuid: String,
            @Body threadRequest: ThreadRequest
    ): Completable

    /**
     * Completes on a 2xx response and signals an error otherwise; nothing is returned.
     */
    @DELETE("v1/threads/{uuid}")
    fun deleteThread(
        @Path("uuid") threadUuid: String
    ): Completable

    @GET("v1/threads/{uuid}")
    fun getThread(
        @Path("uuid") threadUuid: String
    ): Single<ThreadDto>

    /**
     * Both query values are nullable, and Retrofit leaves a null one out of the query string
     * entirely.
     */
    @GET("v1/topics/{uuid}/threads")
    fun getTopicThreads(
        @Path("uuid") topicUuid: String,
        @Query("page") page: Int?,
        @Query("pagelen") pagelen: Int?
    ): Single<PaginatedThreadsDto>

    /**
     * The vote type travels as a free string in the body; nothing here limits which values are
     * sent.
     */
    @PUT("v1/threads/{uuid}/vote")
    fun voteThread(
        @Path("uuid") threadUuid: String,
        @Body voteRequest: VoteRequest
    ): Single<ToggleVoteResponse>

    /**
     * This PUT has no body parameter, so Retrofit attaches an empty request body.
     */
    @PUT("v1/threads/{uuid}/bookmarks")
    fun bookmarkThread(
        @Path("uuid") threadUuid: String
    ): Single<BookmarkDto>

    // Messages

    @POST("v1/threads/{uuid}/messages")
    fun replyToThreadWithImage(
        @Path("uuid") threadUuid: String,
        @Body messageRequest: ImageReplyMessageRequest
    ): Single<MessageDto>

    /**
     * Four methods POST to this same path and differ only in their JSON body. It carries content
     * or attachment, with or without quotedMessageUuid.
     */
    @POST("v1/threads/{uuid}/messages")
    fun replyToThreadWithText(
        @Path("uuid") threadUuid: String,
        @Body messageRequest: TextReplyMessageRequest
    ): Single<MessageDto>

    /**
     * Paged like getTopicThreads, and a null page or pagelen is dropped from the URL.
     */
    @GET("v1/threads/{uuid}/messages")
    fun getThreadMessages(
        @Path("uuid") threadUuid: String,
        @Query("page") page: Int?,
        @Query("pagelen") pagelen: Int?
    ): Single<PaginatedMessagesDto>

    @POST("v1/threads/{uuid}/messages")
    fun postImageMessage(
        @Path("uuid") threadUuid: String,
        @Body imageMessageRequest: ImageMessageRequest
    ): Single<MessageDto>

    @POST("v1/threads/{uuid}/messages")
    fun postTextMessage(
        @Path("uuid") threadUuid: String,
        @Body textMessageRequest: TextMessageRequest
    ): Single<MessageDto>

    @PUT("v1/messages/{uuid}/vote")
    fun voteMessage(
        @Path("uuid") messageUuid: String,
        @Body voteRequest: VoteRequest
    ): Single<ToggleVoteResponse>

    @DELETE("v1/messages/{uuid}")
    fun deleteMessage(
        @Path("uuid") messageUuid: String
    ): Completable

    /**
     * Shares its path and verb with updateTextMessage; only the body type differs.
     */
    @PUT("v1/messages/{uuid}")
    fun updateImageMessage(
        @Path("uuid") messageUuid: String,
        @Body imageMessageRequest: ImageMessageRequest
    ): Completable

    @PUT("v1/messages/{uuid}")
    fun updateTextMessage(
        @Path("uuid") messageUuid: String,
        @Body textMessageRequest: TextMessageRequest
    ): Completable

    // Topics

    @GET("v1/topics/{uuid}")
    fun getTopic(
        @Path("uuid") topicUuid: String
    ): Single<TopicDto>

    /**
     * Paged the same way as the thread and message lists.
     */
    @GET("v1/forums/{uuid}/topics")
    fun getForumTopics(
        @Path("uuid") forumUuid: String,
        @Query("page") page: Int?,
        @Query("pagelen") pagelen: Int?
    ): Single<PaginatedTopicsDto>

    /**
     * Like bookmarkThread, this is a bodiless PUT that returns the resulting BookmarkDto.
     */
    @PUT("v1/topics/{uuid}/bookmarks")
    fun bookmarkTopic(
        @Path("uuid") topicUuid: String
    ): Single<BookmarkDto>

    // Forums

    @GET("v1/forums/{uuid}")
    fun getForum(
        @Path("uuid") forumUuid: String
    ): Single<ForumDto>

    /**
     * The only list endpoint without a parent UUID; only paging parameters are sent.
     */
    @GET("v1/forums")
    fun getForums(
        @Query("page") page: Int?,
        @Query("pagelen") pagelen: Int?
    ): Single<PaginatedForumsDto>
}
