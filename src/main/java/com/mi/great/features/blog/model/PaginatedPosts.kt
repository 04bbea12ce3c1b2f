/*
 * Pairs one page of posts with the paging numbers for that page.
 */
package com.mi.great.features.blog.model

data class PaginatedPosts(
    val posts: List<Post>,
    val pagination: Pagination2
)
