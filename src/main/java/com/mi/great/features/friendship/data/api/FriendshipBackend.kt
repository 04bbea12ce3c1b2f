/*
 * Builds a Retrofit client for the friendship REST endpoints and exposes one thin method per
 * endpoint, returning RxJava Single or Completable streams. At construction it reads the OkHttp
 * client from the provider once and builds Retrofit with a Gson converter and an RxJava2 call
 * adapter bound to networkThread. It then creates the private FriendshipService proxy. The public
 * methods add what the service interface needs: they wrap text and uuid lists into request bodies
 * and pass a fixed page length of 20 for paged lists. Nothing is sent until a returned stream is
 * subscribed, and each subscription sends its own request.
 */
package com.mi.great.features.friendship.data.api

import com.google.gson.Gson
import com.mi.great.features.friendship.data.api.request.ChatMessageAcknowledgeRequest
import com.mi.great.features.friendship.data.api.request.FriendshipRequest
import com.mi.great.features.friendship.data.api.request.SendChatMessageRequest
import com.mi.great.features.friendship.data.api.response.FriendshipResponse
import com.mi.great.features.friendship.data.api.response.PaginatedChatMessageResponse
import com.mi.great.features.friendship.data.api.response.PaginatedFriendshipResponse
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
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every request made through the call adapter subscribes on networkThread, which is
 * Schedulers.io() unless the caller passes another Scheduler.
 */
class FriendshipBackend(okHttpClientProvider: HttpClientProvider, backendUrl: String, gson: Gson, networkThread: Scheduler = Schedulers.io()) {

    /**
     * This is read once at construction and handed to Retrofit straight away, so reassigning this
     * var later would not change the client that service already uses.
     */
    private var okHttpClient: OkHttpClient = okHttpClientProvider.client

    /**
     * Retrofit rejects a base URL whose path does not end in '/', and the relative paths below
     * resolve against backendUrl.
     */
    private val service = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
        .baseUrl(backendUrl)
        .client(okHttpClient)
        .build()
        .create(FriendshipService::class.java)

    /*Public profiles - not friends*/
    fun loadPublicProfileByMail(mail: String) = service.loadPublicProfileByMail(mail)

    /**
     * Builds the same URL shape as loadPublicProfileByMail, so the two requests differ only in the
     * path value.
     */
    fun loadPublicProfileByUuid(uuid: String) = service.loadPublicProfileByUuid(uuid)

    /**
     * The uuid goes into the path and the message is wrapped in a FriendshipRequest body.
     */
    fun sendFriendRequest(userUuid: String, message: String): Single<FriendshipResponse> =
        service.sendFriendRequest(userUuid, FriendshipRequest(message))

    /*Friends list*/
    fun loadFriendsList(page: Int): Single<PaginatedFriendshipResponse> =
        service.loadFriendsList(page, 20)

    /**
     * Block, accept and deny each send a PATCH with no body to v1/me/friends/{userRef}/ followed
     * by the action name, and they complete without a payload.
     */
    fun blockFriend(userRef: String) = service.blockFriend(userRef)

    fun acceptFriend(userRef: String) = service.acceptFriend(userRef)

    fun denyFriend(userRef: String) = service.denyFriend(userRef)

    /*Chat*/
    fun loadChatMessages(userRef: String, page: Int): Single<PaginatedChatMessageResponse> =
        service.loadChatMessages(userRef, page, 20)

    /**
     * The content is wrapped in a SendChatMessageRequest body. No response body is read, because
     * the service returns Completable.
     */
    fun sendMessage(userRef: String, content: String) =
        service.sendMessage(userRef, SendChatMessageRequest(content))

    fun deleteMessage(messageUuid: String) =
        service.deleteMessage(messageUuid)

    /**
     * An empty list is not filtered out here and still sends a request carrying an empty uuid
     * list.
     */
    fun markMessagesRead(messagesUuids: List<String>): Completable =
        service.markMessagesRead(ChatMessageAcknowledgeRequest(messagesUuids))

    fun markMessagesReceived(messagesUuids: List<String>): Completable =
        service.markMessagesReceived(ChatMessageAcknowledgeRequest(messagesUuids))

    private interface FriendshipService {

        /*Public profiles*/
        @GET("v1/public-profiles/{email}")
        fun loadPublicProfileByMail(@Path("email") mail: String): Single<FriendshipResponse>

        // The path template matches loadPublicProfileByMail, with only the placeholder name
        // differing.
        @GET("v1/public-profiles/{uuid}")
        fun loadPublicProfileByUuid(@Path("uuid") uuid: String): Single<FriendshipResponse>

        @POST("v1/public-profiles/{userUuid}/friend-requests")
        fun sendFriendRequest(
            @Path("userUuid") userUuid: String,
            @Body friendshipRequest: FriendshipRequest
        ): Single<FriendshipResponse>

        /*Friends list*/
        @GET("v1/me/friends")
        fun loadFriendsList(
            @Query("page") page: Int?,
            @Query("pagelen") pagelen: Int?
        ): Single<PaginatedFriendshipResponse>

        @PATCH("v1/me/friends/{userRef}/block")
        fun blockFriend(@Path("userRef") userReference: String): Completable

        @PATCH("v1/me/friends/{userRef}/accept")
        fun acceptFriend(@Path("userRef") userReference: String): Completable

        @PATCH("v1/me/friends/{userRef}/deny")
        fun denyFriend(@Path("userRef") userReference: String): Completable

        /*Chat*/
        @GET("v1/public-profiles/{userRef}/chat-messages")
        fun loadChatMessages(
            @Path("userRef") userReference: String,
            @Query("page") page: Int?,
            @Query("pagelen") pagelen: Int?
        ): Single<PaginatedChatMessageResponse>

        // Uses the same URL as loadChatMessages, with POST instead of GET to send rather than
        // load.
        @POST("v1/public-profiles/{userRef}/chat-messages")
        fun sendMessage(
            @Path("userRef") userReference: String,
            @Body sendChatMessageRequest: SendChatMessageRequest
        ): Completable

        // Deletes by message uuid alone, with no user reference in the path.
        @DELETE("v1/chat-messages/{chatMessageUuid}")
        fun deleteMessage(@Path("chatMessageUuid") chatMessageUuid: String): Completable

        // setRead and setReceived take the same body type, a list of message uuids, and differ
        // only by path.
        @PATCH("v1/chat-messages/setRead")
        fun markMessagesRead(@Body chatMessageAcknowledgeRequest: ChatMessageAcknowledgeRequest): Completable

        // Called by markMessagesReceived and has the same body and result type as
        // markMessagesRead.
        @PATCH("v1/chat-messages/setReceived")
        fun markMessagesReceived(@Body chatMessageAcknowledgeRequest: ChatMessageAcknowledgeRequest): Completable
    }
}
