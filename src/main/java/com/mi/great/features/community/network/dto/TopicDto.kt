package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName
import com.mi.great.features.community.domain.Topic
import org.threeten.bp.OffsetDateTime

class TopicDto(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("language")
    val language: String,
    @SerializedName("isBookmarked")
    val isBookmarked: Boolean,
    @SerializedName("forum")
    val forum: ForumDto?,
) {
    /**
     * Country and language are not passed on. The other fields go by position, so title and
     * description must not be swapped.
     */
    fun toDomain() = Topic(
        uuid,
        createdAt,
        title,
        description,
        isBookmarked,
        forum?.toDomain()
    )
}
