/*
 * Holds an author's post count in a private field used by equals and toString.
 */
package com.mi.great.features.blog.model

data class AuthorCounts(private val posts: Int)
