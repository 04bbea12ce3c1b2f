/*
 * Models a community message with its author, vote, optional text and attachment, optional forum,
 * topic and thread context, and an optional quoted message that is itself a Message, so quotes can
 * nest.
 */
package com.mi.great.features.community.domain

import org.threeten.bp.OffsetDateTime

open class Message(
    val uuid: String,
    val createdAt: OffsetDateTime,
    val content: String?,
    val attachment: String?,
    val creator: MessageAuthor,
    val vote: VoteType,
    val forum: Forum?,
    val topic: Topic?,
    val thread: Thread?,
    val quotedMessage: Message?
) {
    data class MessageAuthor(
        val uuid: String,
        val firstname: String?,
        val lastname: String?,
        val profilePic: String?
    )

    /**
     * Copies every field of the given message and adds no state, so MyMessage and OtherMessage
     * differ only by type and callers can branch with is-checks.
     */
    class MyMessage(message: Message) : Message(
        message.uuid,
        message.createdAt,
        message.content,
        message.attachment,
        message.creator,
        message.vote,
        message.forum,
        message.topic,
        message.thread,
        message.quotedMessage
    )

    class OtherMessage(message: Message) : Message(
        message.uuid,
        message.createdAt,
        message.content,
        message.attachment,
        message.creator,
        message.vote,
        message.forum,
        message.topic,
        message.thread,
        message.quotedMessage
    )
}
