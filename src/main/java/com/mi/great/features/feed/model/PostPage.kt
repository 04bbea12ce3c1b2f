/*
 * Holds one page of feed results: categories, regular and featured posts, plus paging numbers from
 * the server.
 */
package com.mi.great.features.feed.model

import com.mi.great.features.blog.model.Category
import com.mi.great.features.blog.model.Post

data class PostPage(
    val categories: List<Category>,
    val posts: List<Post>,
    val featuredPosts: List<Post>,
    val count: Int,
    val page: Int,
    val pageLength: Int
)
