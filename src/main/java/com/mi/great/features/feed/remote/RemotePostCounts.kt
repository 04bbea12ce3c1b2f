/*
 * Gson target for a post's comment, upvote, view and bookmark tallies; each stays 0 when missing.
 */
package com.mi.great.features.feed.remote

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.PostCounts

class RemotePostCounts {
    @SerializedName("comments")
    private var comments: Int = 0
    @SerializedName("upvotes")
    private var upvotes: Int = 0
    @SerializedName("views")
    private var views: Int = 0
    @SerializedName("bookmarks")
    private var bookmarks: Int = 0

    /**
     * Named arguments tie each tally to its field whatever the parameter order.
     */
    fun toDomain(): PostCounts {
        return PostCounts(
            comments = comments,
            upvotes = upvotes,
            bookmarks = bookmarks,
            views = views
        )
    }
}
