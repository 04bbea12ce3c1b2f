/*
 * Reads a post's comment, upvote, view and bookmark counts from JSON, each defaulting to 0 when
 * absent.
 */
package com.mi.great.features.blog.network

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.PostCounts

internal class PostCountsResponse {
    @SerializedName("comments")
    private var comments: Int = 0
    @SerializedName("upvotes")
    private var upvotes: Int = 0
    @SerializedName("views")
    private var views: Int = 0
    @SerializedName("bookmarks")
    private var bookmarks: Int = 0

    /**
     * Arguments are positional, so their order must match the PostCounts constructor: comments,
     * upvotes, views, bookmarks.
     */
    fun toPostCounts(): PostCounts {
        return PostCounts(comments, upvotes, views, bookmarks)
    }
}
