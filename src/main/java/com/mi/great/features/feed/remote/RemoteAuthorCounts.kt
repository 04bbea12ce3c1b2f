/*
 * Gson target for an author's post count, which stays 0 when the JSON omits it.
 */
package com.mi.great.features.feed.remote

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.AuthorCounts

class RemoteAuthorCounts {
    @SerializedName("posts")
    private var posts: Int = 0

    fun toDomain(): AuthorCounts {
        return AuthorCounts(posts = posts)
    }
}
