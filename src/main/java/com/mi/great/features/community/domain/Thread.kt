/*
 * Models a discussion thread with a title, optional description, bookmark flag, vote, and optional
 * topic, forum and creator; unlike a Message, its author may be absent.
 */
package com.mi.great.features.community.domain

import org.threeten.bp.OffsetDateTime

open class Thread(
    val uuid: String,
    val createdAt: OffsetDateTime,
    val title: String,
    val description: String?,
    val isBookmarked: Boolean,
    val vote: VoteType,
    val topic: Topic?,
    val forum: Forum?,
    val creator: ThreadAuthor?
) {
    data class ThreadAuthor(
        val uuid: String,
        val firstname: String?,
        val lastname: String?,
        val profilePic: String?
    )

    /**
     * Copies every field of the given thread and adds no state, so MyThread and OtherThread differ
     * only by their type, for is-checks.
     */
    class MyThread(thread: Thread) : Thread(
        thread.uuid,
        thread.createdAt,
        thread.title,
        thread.description,
        thread.isBookmarked,
        thread.vote,
        thread.topic,
        thread.forum,
        thread.creator
    )

    class OtherThread(thread: Thread) : Thread(
        thread.uuid,
        thread.createdAt,
        thread.title,
        thread.description,
        thread.isBookmarked,
        thread.vote,
        thread.topic,
        thread.forum,
        thread.creator
    )
}
