package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName
import com.mi.great.features.community.domain.Forum
import org.threeten.bp.OffsetDateTime

class ForumDto(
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
) {
    /**
     * Arguments are positional, so reordering the String fields would still compile but swap their
     * values.
     */
    fun toDomain() = Forum(
        uuid,
        createdAt,
        title,
        description,
        country,
        language
    )
}
