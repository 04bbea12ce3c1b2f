package com.mi.great.features.comments.data

import com.google.gson.annotations.SerializedName
import com.mi.great.features.comments.model.Comment
import org.threeten.bp.OffsetDateTime

class CommentResponse {
    @SerializedName("uuid")
    private lateinit var uuid: String
    @SerializedName("createdAt")
    private lateinit var createdAt: OffsetDateTime
    @SerializedName("updatedAt")
    private lateinit var updatedAt: OffsetDateTime
    @SerializedName("attachment")
    private var attachment: String? = null
    @SerializedName("content")
    private var content: String? = null
    @SerializedName("user")
    private lateinit var user: UserResponse
    @SerializedName("isUpvoted")
    private var upvoted = false
    @SerializedName("counts")
    private lateinit var counts: CountsResponse

    /**
     * A missing content becomes an empty string, while attachment is passed on as nullable.
     */
    fun toDomain(): Comment = Comment(
            uuid,
            createdAt,
            updatedAt,
            attachment,
            content ?: "",
            user.toDomain(),
            upvoted,
            counts.toDomain()
    )
}
