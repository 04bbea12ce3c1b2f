package com.mi.great.features.feed.remote

import com.google.gson.annotations.SerializedName
import com.mi.great.features.feed.model.PostPage

class RemotePostsPage {
    @SerializedName("categories")
    private lateinit var categories: List<RemoteCategory>
    @SerializedName("posts")
    private lateinit var posts: List<RemotePost>
    @SerializedName("featuredPosts")
    private lateinit var featuredPosts: List<RemotePost>
    @SerializedName("count")
    private var count: Int = 0
    @SerializedName("page")
    private var page: Int = 0
    /**
     * The JSON key is pagelen; count, page and this field default to 0 when absent.
     */
    @SerializedName("pagelen")
    private var pageLength: Int = 0

    /**
     * An empty array gives an empty list, but a missing categories, posts or featuredPosts key
     * throws.
     */
    fun toDomain(): PostPage {
        return PostPage(
            categories = categories.map { it.toDomain() },
            posts = posts.map { it.toDomain() },
            featuredPosts = featuredPosts.map { it.toDomain() },
            count = count,
            page = page,
            pageLength = pageLength
        )
    }
}
