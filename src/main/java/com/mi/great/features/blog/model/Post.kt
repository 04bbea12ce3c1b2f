/*
 * Holds one blog post as the app uses it, with nested author, categories, tags and related posts.
 * counts, isUpvoted and isBookmarked are var and can be changed in place on an existing instance;
 * such changes also change its equals and hashCode.
 */
package com.mi.great.features.blog.model

import org.threeten.bp.OffsetDateTime

data class Post(
    val uuid: String,
    val createdAt: OffsetDateTime,
    val publishedAt: OffsetDateTime?,
    val updatedAt: OffsetDateTime,
    val type: String,
    val categories: List<Category>,
    val tags: List<Tag>?,
    val title: String,
    val content: String,
    val excerpt: String,
    val coverImage: String?,
    var counts: PostCounts,
    val author: Author,
    var isUpvoted: Boolean,
    var isBookmarked: Boolean,
    val sourceUrl: String,
    val relatedPosts: List<Post>?
)
