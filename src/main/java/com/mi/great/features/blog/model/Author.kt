/*
 * Holds a blog post author's identity, optional picture URL and post counts.
 */
package com.mi.great.features.blog.model

data class Author(
    val uuid: String,
    val name: String,
    val pictureUrl: String?,
    val counts: AuthorCounts
)
