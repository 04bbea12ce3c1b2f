package com.mi.great.features.feed.remote

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.Post
import org.threeten.bp.OffsetDateTime

class RemotePost {
    @SerializedName("uuid")
    private lateinit var uuid: String
    @SerializedName("createdAt")
    private lateinit var createdAt: OffsetDateTime
    @SerializedName("publishedAt")
    private lateinit var publishedAt: OffsetDateTime
    @SerializedName("updatedAt")
    private lateinit var updatedAt: OffsetDateTime
    @SerializedName("type")
    private lateinit var type: String
    @SerializedName("categories")
    private lateinit var categories: List<RemoteCategory>
    /**
     * Nullable rather than lateinit: an absent tags array stays null and reaches the domain as
     * null, not as an empty list.
     */
    @SerializedName("tags")
    private var tags: List<RemoteTag>? = null
    @SerializedName("title")
    private lateinit var title: String
    @SerializedName("content")
    private lateinit var content: String
    @SerializedName("excerpt")
    private lateinit var excerpt: String
    @SerializedName("coverImage")
    private lateinit var coverImage: String
    @SerializedName("counts")
    private lateinit var counts: RemotePostCounts
    @SerializedName("author")
    private lateinit var author: RemoteAuthor
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("isUpvoted")
    private var isUpvoted: Boolean = false
    @SerializedName("isBookmarked")
    private var isBookmarked: Boolean = false
    @SerializedName("providerUrl")
    private lateinit var providerUrl: String
    /**
     * Each related post is itself a full RemotePost, so its required fields must be present too,
     * or converting the parent fails.
     */
    @SerializedName("relatedPosts")
    private var relatedPosts: List<RemotePost>? = null

    /**
     * Any lateinit field left unset, such as a missing title, makes this throw, so a malformed
     * post fails here rather than during parsing; providerUrl is passed on as sourceUrl.
     */
    fun toDomain(): Post {
        return Post(
            uuid = uuid,
            createdAt = createdAt,
            publishedAt = publishedAt,
            updatedAt = updatedAt,
            type = type,
            categories = categories.map { it.toDomain() },
            tags = tags?.map { it.toDomain() },
            title = title,
            content = content,
            excerpt = excerpt,
            coverImage = coverImage,
            counts = counts.toDomain(),
            author = author.toDomain(),
            isUpvoted = isUpvoted,
            isBookmarked = isBookmarked,
            sourceUrl = providerUrl,
            relatedPosts = relatedPosts?.map { it.toDomain() }
        )
    }
}
