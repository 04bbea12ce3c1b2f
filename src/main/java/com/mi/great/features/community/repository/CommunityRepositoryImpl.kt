package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.Forum
import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.community.domain.Topic
import com.mi.great.features.forum.api.ForumClient
import com.mi.great.features.community.network.dto.BookmarkDto
import com.mi.great.features.community.network.dto.ToggleVoteResponse
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Perform the requested operation on the forum domain models by reaching the
 * network layer.
 */
class CommunityRepositoryImpl(private val backend: ForumClient) : CommunityRepository {

    /**
     * Toggle the bookmark of the thread identified with [threadUuid] UUID by reaching the network.
     *
     * @param threadUuid The UUID of the thread whose bookmark is toggled.
     * @return A [Single] that emits the resulting bookmark state as [BookmarkDto]
     */
    override fun toggleThreadBookmark(threadUuid: String): Single<BookmarkDto> {
        // Delegates to the client's bookmarkThread call. The BookmarkDto is returned as received,
        // with no mapper applied.
        return backend.bookmarkThread(threadUuid)
    }

    /**
     * Reach the network to delete the forum thread identified by the provided [threadUuid] UUID.
     *
     * @param threadUuid The UUID of the thread to delete.
     * @return A [Completable] that represents the deletion result.
     */
    override fun deleteThread(threadUuid: String): Completable {
        // Client errors surface through this Completable. Nothing is caught or retried here.
        return backend.deleteThread(threadUuid)
    }

    /**
     * Get the forum topic identified with [topicUuid] UUID by reaching the network.
     *
     * @param topicUuid The unique identifier of the topic to get.
     * @return The [Single] that emits the requested topic.
     */
    override fun loadTopic(topicUuid: String): Single<Topic> {
        // The mapper runs only on a successful emission. A failure from loadTopic passes through
        // map untouched to the subscriber.
        return backend.getTopic(topicUuid).map(LoadTopicMapper)
    }

    /**
     * Get the forum identified with [forumUuid] UUID by reaching the network.
     *
     * @param forumUuid The unique identifier of the forum to get.
     * @return A [Single] that emits the requested forum.
     */
    override fun loadForum(forumUuid: String): Single<Forum> {
        return backend.getForum(forumUuid).map(LoadForumMapper)
    }

    /**
     * Toggle the bookmark of the topic identified with [topicUuid] UUID by reaching the network.
     *
     * @param topicUuid The UUID of the topic whose bookmark is toggled.
     * @return A [Single] that emits the resulting bookmark state.
     */
    override fun toggleTopicBookmark(topicUuid: String): Single<BookmarkDto> {
        // As in toggleThreadBookmark, the client's bookmarkTopic result is passed on unmapped.
        return backend.bookmarkTopic(topicUuid)
    }

    /**
     * Get the forum thread identified with [threadUuid] UUID by reaching the forum network.
     *
     * @param threadUuid The unique identifier of the thread to get.
     * @return The [Single] that emits the requested thread.
     */
    override fun loadThread(threadUuid: String) = backend.getThread(threadUuid).map(LoadThreadMapper)

    /**
     * Reach the network to delete the forum message identified by the provided [messageUuid] UUID.
     *
     * @param messageUuid The UUID of the message to delete.
     * @return A [Completable] that represents the deletion result.
     */
    override fun deleteMessage(messageUuid: String) = backend.deleteMessage(messageUuid)

    /** Toggle a vote for the provided message by reaching the network.
     *
     * @param messageUuid The UUID of the message to vote.
     * @param voteType The type of the vote.
     * @return A [Single] that emits the [ToggleVoteResponse] of the vote.
     */
    override fun voteMessage(messageUuid: String, voteType: String): Single<ToggleVoteResponse> {
        // The ToggleVoteResponse is returned without mapping, as in voteThread, and voteType
        // reaches the client unchanged.
        return backend.voteMessage(messageUuid, voteType)
    }

    /**
     * Get a paginated list of topics by reaching the forum network.
     *
     * @param page The number of the page to load.
     * @param forumUuid The UUID of the forum whose topics to fetch.
     *
     * @return A [Single] that emits a paginated list of topics.
     */
    override fun loadTopicsPage(page: Int, forumUuid: String): Single<PaginatedTopics> {
        // page and forumUuid are forwarded without checks, so a zero or negative page reaches the
        // client as is. The client also takes page first.
        return backend.getForumTopics(page, forumUuid).map(LoadTopicsPageMapper)
    }

    /**
     * Reach the network and save a message with the [messageAttachment] message attachment
     * as a reply to an existing message, identified by [repliedMessageUuid] UUID inside the
     * provided forum thread, identified by [threadUuid] UUID
     *
     * @param threadUuid The UID of the thread in which to save the message.
     * @param messageAttachment The media attachment of the message to save.
     * @param repliedMessageUuid The UUID of the original message that this message replies to.
     *
     * @return A [Single] that emits the newly-saved forum message
     */
    override fun addReplyImageMessage(threadUuid: String, messageAttachment: String,
                                      repliedMessageUuid: String) = backend.replyWithImage(
            threadUuid, messageAttachment, repliedMessageUuid).map(AddReplyImageMessageMapper)

    /**
     * Get a paginated list of forums by reaching the forum network.
     *
     * @param page The number of the page to load.
     *
     * @return A [Single] that emits a paginated list of forums.
     */
    override fun loadForumsPage(page: Int) = backend.getForums(page).map(LoadForumsPageMapper)

    /**
     * Get a paginated list of messages from the forum network
     *
     * @param page The number of the page to load.
     * @param threadUuid The UUID of the thread whose messages to fetch.
     *
     * @return A [Single] that emits the paginated messages.
     */
    override fun loadMessagesPage(page: Int, threadUuid: String) = backend.getThreadMessages(page,
            threadUuid).map(LoadMessagesPageMapper)

    /**
     * Reach the network and update the forum text message with the provided [messageContent] text
     * identified by [messageUuid] UUID.
     * @param messageUuid The UUID of the message to update.
     * @param messageContent The new content of the message to update.
     *
     * @return A [Completable] that represents the editing result.
     */
    override fun editTextMessage(messageUuid: String, messageContent: String): Completable {
        // editTextMessage maps onto the client's updateTextMessage. The Completable brings no
        // updated message back, so callers keep their own copy in step.
        return backend.updateTextMessage(messageUuid, messageContent)
    }

    /**
     * Save a new thread inside a topic identified by the provided [topicUuid] UUID.
     *
     * @param topicUuid The unique identifier of the topic.
     * @param threadTitle The title of the thread.
     * @param threadDescription The description of the thread.
     *
     * @return A [Single] that emits the newly saved thread.
     */
    override fun addThread(topicUuid: String, threadTitle: String,
                           threadDescription: String) = backend.createThread(topicUuid, threadTitle,
            threadDescription).map(AddThreadMapper)

    /**
     * Edit the forum thread identified by the provided [threadUuid], by reaching the network with
     * the provided new values for its fields
     * @param threadUuid The UID of the thread to edit.
     *
     * @param threadTitle The NEW title of the thread.
     * @param threadDescription The NEW description of the thread.
     * @return A [Completable] that represents the editing result.
     */
    override fun editThread(threadUuid: String, threadTitle: String,
                            threadDescription: String): Completable {
        // Title and description are always forwarded together, so an unchanged field still has to
        // be passed in.
        return backend.updateThread(threadUuid, threadTitle, threadDescription)
    }

    /**
     * Get a paginated list of threads inside a topic identified by the provided [topicUuid]
     * by reaching the network.
     *
     * @param page The number of the page to load.
     * @param topicUuid The UUID of the topic
     *
     * @return A [Single] that emits a paginated list of threads.
     */
    override fun loadThreadsPage(page: Int, topicUuid: String): Single<PaginatedThreads> {
        // No page bounds are checked here. An empty or out-of-range page comes back however the
        // client and toDomain represent it.
        return backend.getTopicThreads(page, topicUuid).map(LoadThreadsPageMapper)
    }

    /**
     * Save a message with the provided [messageContent] TEXT inside the forum thread
     * with [threadUuid] UUID as a reply to an existing one identified by [repliedMessageUuid]
     * by reaching the forum network
     *
     * @param threadUuid The UUID of a forum thread.
     * @param repliedMessageUuid The UUID of the message to be replied
     * @param messageContent The message in TEXT format.
     *
     * @return A [Single] that emits the newly-saved message.
     */
    override fun addTextReplyMessage(threadUuid: String, messageContent: String,
                                     repliedMessageUuid: String): Single<Message> {
        // Argument order matters: content comes before repliedMessageUuid, matching the client.
        // Swapping the two Strings would still compile.
        return backend.replyWithText(threadUuid, messageContent, repliedMessageUuid).map(
                AddTextReplyMessageMapper)
    }

    /**
     * Save a forum message inside the thread identified by the provided [threadUuid] UUID that
     * contains [messageAttachment] as a media attachment.
     *
     * @param threadUuid The UUID of a thread inside which this message will be saved.
     * @param messageAttachment The media attachment of this message.
     *
     * @return A [Single] that emits the newly saved message.
     */
    override fun addImageMessage(threadUuid: String,
                                 messageAttachment: String): Single<Message> = backend.postImageMessage(
            threadUuid, messageAttachment).map(AddImageMessageMapper)

    /**
     * Update the values of the forum message identified with [messageUuid] UUID with
     * a [messageAttachment].
     * @param messageUuid The UUID of the message to update.
     * @param messageAttachment The media attachment of this message.
     *
     * @return A [Completable] that represents the editing result.
     */
    override fun editImageMessage(messageUuid: String, messageAttachment: String): Completable {
        // messageAttachment is a String handed to the client as is. It is not read or encoded
        // here.
        return backend.updateImageMessage(messageUuid, messageAttachment)
    }

    /**
     * Toggle a vote for the forum thread identified by [threadUuid] by reaching the network.
     *
     * @param threadUuid The identifier of a thread to vote
     * @param voteType The type of the vote.
     *
     * @return A [Single] that emits the [ToggleVoteResponse] of the vote.
     */
    override fun voteThread(threadUuid: String, voteType: String) = backend.voteThread(threadUuid,
            voteType)

    /**
     * Save a message in the forum network  with a text content
     *
     * @param threadUuid The identifier of the thread that this message belongs to.
     * @param messageContent The message in TEXT format.
     *
     * @return a [Single] that emits the newly saved message.
     */
    override fun addTextMessage(threadUuid: String,
                                messageContent: String) = backend.postTextMessage(threadUuid,
            messageContent).map(AddTextMessageMapper)
}
