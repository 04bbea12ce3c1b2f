package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName
import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.domain.VoteType
import org.threeten.bp.OffsetDateTime

class MessageDto(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime,
    @SerializedName("content")
    val content: String,
    @SerializedName("attachment")
    val attachment: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("language")
    val language: String,
    @SerializedName("creator")
    val creator: MessageAuthorDto,
    @SerializedName("vote")
    val vote: String?,
    @SerializedName("forum")
    val forum: ForumDto?,
    @SerializedName("topic")
    val topic: TopicDto?,
    @SerializedName("thread")
    val thread: ThreadDto?,
    @SerializedName("quotedMessage")
    val quotedMessage: MessageDto?
) {
    /**
     * Nested DTOs are converted with ?., so an absent forum, topic, thread or quotedMessage stays
     * null, and a quoted message is converted by this same method.
     */
    fun toDomain(): Message {
        // A null vote becomes Downvote through the elvis, and toVoteType also gives Downvote for
        // any text other than the Upvote name, so only "Upvote" becomes Upvote.
        return Message(
            uuid,
            createdAt,
            content,
            attachment,
            creator.toDomain(),
            vote?.let { toVoteType(it) } ?: VoteType.Downvote,
            forum?.toDomain(),
            topic?.toDomain(),
            thread?.toDomain(),
            quotedMessage?.toDomain()
        )
    }
}
