/*
 * Reads an author's counts object from JSON and turns it into AuthorCounts; posts stays 0 when the
 * key is absent.
 */
package com.mi.great.features.blog.network

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.AuthorCounts

internal class AuthorCountsResponse {
    @SerializedName("posts")
    private var posts: Int = 0

    fun toAuthorCounts(): AuthorCounts {
        return AuthorCounts(posts)
    }
}
