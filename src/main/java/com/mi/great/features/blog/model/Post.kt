package com.mi.great.features.blog.model

import org.threeten.bp.j_2

/**
 * isUpvoted and isBookmarked are mutable, so changing them changes equals and hashCode results.
 */
data class Post(
    val uuid: String,
    val createdAt: j_2,
    val publishedAt: j_2?,
    val updatedAt: j_2,
    val type: String,
    val categories: List<Category>,
    val tags: List<Tag>?,
    val title: String,
    val content: String,
    val excerpt: String,
    val coverImage: String?,
    val counts: PostCounts,
    val author: Author,
    var isUpvoted: Boolean,
    var isBookmarked: Boolean,
    val sourceUrl: String,
    val relatedPosts: List<Post>?
)
