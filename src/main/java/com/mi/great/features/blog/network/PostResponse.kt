/*
 * Reads one post object from JSON and converts it, with its nested categories, tags, counts,
 * author and related posts, into a Post. Conversion is recursive: each related post goes through
 * the same toPost.
 */
package com.mi.great.features.blog.network

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.Post
import org.threeten.bp.OffsetDateTime

class PostResponse {
    @SerializedName("uuid")
    private lateinit var uuid: String
    /**
     * Reading this from a JSON string depends on the Gson instance having an OffsetDateTime
     * adapter; the same holds for publishedAt and updatedAt.
     */
    @SerializedName("createdAt")
    private lateinit var createdAt: OffsetDateTime
    @SerializedName("publishedAt")
    private var publishedAt: OffsetDateTime? = null
    @SerializedName("updatedAt")
    private lateinit var updatedAt: OffsetDateTime
    @SerializedName("type")
    private lateinit var type: String
    @SerializedName("categories")
    private lateinit var categories: List<CategoryResponse>
    @SerializedName("tags")
    private var tags: List<TagResponse>? = null
    @SerializedName("title")
    private lateinit var title: String
    @SerializedName("content")
    private lateinit var content: String
    @SerializedName("excerpt")
    private lateinit var excerpt: String
    @SerializedName("coverImage")
    private var coverImage: String? = null
    @SerializedName("counts")
    private lateinit var counts: PostCountsResponse
    @SerializedName("author")
    private lateinit var author: AuthorResponse
    /**
     * Defaults to false when the key is absent; the same holds for isUpvoted.
     */
    @SerializedName("isBookmarked")
    private var isBookmarked: Boolean = false
    @SerializedName("isUpvoted")
    private var isUpvoted: Boolean = false
    /**
     * Passed on as Post.sourceUrl.
     */
    @SerializedName("providerUrl")
    private lateinit var providerUrl: String
    /**
     * Each entry is a full post and may hold its own relatedPosts, converted recursively.
     */
    @SerializedName("relatedPosts")
    private var relatedPosts: List<PostResponse>? = null

    /**
     * Every lateinit field must have come from the JSON, or its access here throws
     * UninitializedPropertyAccessException. publishedAt, coverImage, tags and relatedPosts stay
     * null when absent; otherwise tags and relatedPosts map element by element. Argument order
     * follows Post's constructor, with isUpvoted before isBookmarked.
     */
    fun toPost(): Post {
        return Post(
            uuid,
            createdAt,
            publishedAt,
            updatedAt,
            type,
            categories.map { it.toCategory() },
            tags?.map { it.toTag() },
            title,
            content,
            excerpt,
            coverImage,
            counts.toPostCounts(),
            author.toAuthor(),
            isUpvoted,
            isBookmarked,
            providerUrl,
            relatedPosts?.map { it.toPost() }
        )
    }
}
