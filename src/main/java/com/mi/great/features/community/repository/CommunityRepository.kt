/*
 * Declares the community operations on forums, topics, threads and messages, with each result
 * returned as an RxJava Single or Completable. Loaders emit one domain object or one page of them.
 * Page loaders take the page number first and then the UUID of the parent forum, topic or thread.
 * Add methods emit the newly created Thread or Message. Edits and deletes only signal completion.
 * Votes emit the network ToggleVoteResponse.
 */
package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.Forum
import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.domain.PaginatedForums
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.domain.Topic
import com.mi.great.features.community.network.dto.BookmarkDto
import com.mi.great.features.community.network.dto.ToggleVoteResponse
import io.reactivex.Completable
import io.reactivex.Single

interface CommunityRepository {

    /**
     * Unlike the other loaders, this and toggleTopicBookmark return the network BookmarkDto rather
     * than a domain type, so callers depend on the dto package.
     */
    fun toggleThreadBookmark(threadUuid: String): Single<BookmarkDto>

    fun deleteThread(threadUuid: String): Completable

    fun loadTopic(topicUuid: String): Single<Topic>

    fun loadForum(forumUuid: String): Single<Forum>

    fun toggleTopicBookmark(topicUuid: String): Single<BookmarkDto>

    fun loadThread(threadUuid: String): Single<Thread>

    fun deleteMessage(messageUuid: String): Completable

    /**
     * voteType is a plain String with no set of allowed values declared here, so any value is
     * handed to the implementation unchecked.
     */
    fun voteMessage(messageUuid: String, voteType: String): Single<ToggleVoteResponse>

    /**
     * Page numbering and bounds are not fixed by this contract.
     */
    fun loadTopicsPage(page: Int, forumUuid: String): Single<PaginatedTopics>

    /**
     * Argument order is thread UUID, attachment, then replied message UUID, the same order
     * addTextReplyMessage uses with text in the middle slot.
     */
    fun addReplyImageMessage(threadUuid: String, messageAttachment: String, repliedMessageUuid: String): Single<Message>

    fun loadForumsPage(page: Int): Single<PaginatedForums>

    fun loadMessagesPage(page: Int, threadUuid: String): Single<PaginatedMessages>

    fun editTextMessage(messageUuid: String, messageContent: String): Completable

    fun addThread(topicUuid: String, threadTitle: String, threadDescription: String): Single<Thread>

    fun editThread(threadUuid: String, threadTitle: String, threadDescription: String): Completable

    fun loadThreadsPage(page: Int, topicUuid: String): Single<PaginatedThreads>

    fun addTextReplyMessage(threadUuid: String, messageContent: String, repliedMessageUuid: String): Single<Message>

    fun addImageMessage(threadUuid: String, messageAttachment: String): Single<Message>

    fun editImageMessage(messageUuid: String, messageAttachment: String): Completable

    /**
     * Mirrors voteMessage but targets a thread UUID.
     */
    fun voteThread(threadUuid: String, voteType: String): Single<ToggleVoteResponse>

    fun addTextMessage(threadUuid: String, messageContent: String): Single<Message>
}
