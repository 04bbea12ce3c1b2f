package com.mi.great.features.blog.model

/**
 * The counters of a post as the backend reports them.
 */
data class PostCounts(
    val comments: Int,
    val upvotes: Int,
    val views: Int,
    val bookmarks: Int
)
