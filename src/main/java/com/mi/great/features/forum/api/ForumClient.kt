/*
 * Wraps ForumApi behind methods that take plain arguments. Retrofit is built once from the
 * provider's OkHttp client, the base URL and the given Gson. Each method packs its strings into a
 * request object and returns ForumApi's Single or Completable unchanged. No request starts until
 * the caller subscribes. Every paged method fixes the page length at 20.
 */
package com.mi.great.features.forum.api

import com.google.gson.Gson
import com.mi.great.features.forum.api.request.ImageMessageRequest
import com.mi.great.features.forum.api.request.ImageReplyMessageRequest
import com.mi.great.features.forum.api.request.TextMessageRequest
import com.mi.great.features.forum.api.request.TextReplyMessageRequest
import com.mi.great.features.forum.api.request.ThreadRequest
import com.mi.great.features.forum.api.request.VoteRequest
import com.mi.great.network.HttpClientProvider
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ForumClient(
    okHttpClientProvider: HttpClientProvider,
    backendUrl: String,
    gson: Gson,
    networkThread: Scheduler = Schedulers.io()
) {
    /**
     * Read from the provider once during construction. The api instance keeps this client, so
     * reassigning the field later does not change what Retrofit uses.
     */
    private var httpClient: OkHttpClient = okHttpClientProvider.client
    /**
     * Because of createWithScheduler, each call subscribes on networkThread, which defaults to
     * Schedulers.io(). Callers then only choose where results are observed. Gson converts both the
     * request objects and the response DTOs.
     */
    private val api: ForumApi = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
        .baseUrl(backendUrl)
        .client(httpClient)
        .build()
        .create(ForumApi::class.java)

    // Threads
    fun createThread(topicUuid: String, threadTitle: String, threadDescription: String) =
        api.createThread(topicUuid, ThreadRequest(threadTitle = threadTitle, threadDescription = threadDescription))

    /**
     * Title and description are both sent as non-null strings, so an edit must pass the unchanged
     * field too.
     */
    fun updateThread(threadUuid: String, threadTitle: String, threadDescription: String) =
        api.updateThread(threadUuid, ThreadRequest(threadTitle = threadTitle, threadDescription = threadDescription))

    fun deleteThread(threadUuid: String) =
        api.deleteThread(threadUuid)

    fun getThread(threadUuid: String) =
        api.getThread(threadUuid)

    /**
     * Takes page first and the UUID second, the reverse of ForumApi. For example,
     * getTopicThreads(2, id) requests page=2&pagelen=20.
     */
    fun getTopicThreads(page: Int, topicUuid: String) =
        api.getTopicThreads(topicUuid, page, 20)

    /**
     * voteType is passed through unchecked inside a VoteRequest.
     */
    fun voteThread(threadUuid: String, voteType: String) =
        api.voteThread(threadUuid, VoteRequest(voteType))

    fun bookmarkThread(threadUuid: String) =
        api.bookmarkThread(threadUuid)

    // Messages

    fun replyWithImage(threadUuid: String, messageAttachment: String, repliedMessageUuid: String) =
        api.replyToThreadWithImage(threadUuid, ImageReplyMessageRequest(messageAttachment, repliedMessageUuid))

    /**
     * repliedMessageUuid is sent under the JSON name quotedMessageUuid.
     */
    fun replyWithText(threadUuid: String, messageContent: String, repliedMessageUuid: String) =
        api.replyToThreadWithText(threadUuid, TextReplyMessageRequest(messageContent, repliedMessageUuid))

    /**
     * Fixed at 20 messages per page, in the same argument order as getTopicThreads.
     */
    fun getThreadMessages(page: Int, threadUuid: String) =
        api.getThreadMessages(threadUuid, page, 20)

    /**
     * Posts to the same path as replyWithImage but leaves out quotedMessageUuid.
     */
    fun postImageMessage(threadUuid: String, messageAttachment: String) =
        api.postImageMessage(threadUuid, ImageMessageRequest(messageAttachment))

    fun postTextMessage(threadUuid: String, messageContent: String) =
        api.postTextMessage(threadUuid, TextMessageRequest(messageContent))

    fun voteMessage(messageUuid: String, voteType: String) =
        api.voteMessage(messageUuid, VoteRequest(voteType))

    fun deleteMessage(messageUuid: String) =
        api.deleteMessage(messageUuid)

    /**
     * Replaces the message at this UUID using the same single-field body as postImageMessage.
     */
    fun updateImageMessage(messageUuid: String, messageAttachment: String) =
        api.updateImageMessage(messageUuid, ImageMessageRequest(messageAttachment))

    fun updateTextMessage(messageUuid: String, messageContent: String) =
        api.updateTextMessage(messageUuid, TextMessageRequest(messageContent))

    // Topics

    fun getTopic(topicUuid: String) =
        api.getTopic(topicUuid)

    /**
     * getForumTopics(1, id) sends page=1&pagelen=20 to that forum's topics.
     */
    fun getForumTopics(page: Int, forumUuid: String) =
        api.getForumTopics(forumUuid, page, 20)

    fun bookmarkTopic(topicUuid: String) =
        api.bookmarkTopic(topicUuid)

    // Forums

    fun getForum(forumUuid: String) =
        api.getForum(forumUuid)

    /**
     * getForums(0) sends page=0&pagelen=20 with no UUID in the path.
     */
    fun getForums(page: Int) =
        api.getForums(page, 20)
}
