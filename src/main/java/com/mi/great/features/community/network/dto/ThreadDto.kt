package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName
import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.domain.VoteType
import org.threeten.bp.OffsetDateTime

class ThreadDto(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("isBookmarked")
    val isBookmarked: Boolean,
    @SerializedName("vote")
    val vote: String?,
    @SerializedName("forum")
    val forum: ForumDto?,
    @SerializedName("topic")
    val topic: TopicDto?,
    @SerializedName("creator")
    val creator: ThreadAuthorDto?,
) {
    /**
     * Topic is passed before forum here, the reverse of the field order above. A null vote, or any
     * value except the Upvote name, becomes Downvote.
     */
    fun toDomain() = Thread(
        uuid,
        createdAt,
        title,
        description,
        isBookmarked,
        vote?.let { toVoteType(it) } ?: VoteType.Downvote,
        topic?.toDomain(),
        forum?.toDomain(),
        creator?.toDomain()
    )
}
