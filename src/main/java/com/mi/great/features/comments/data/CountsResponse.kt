/*
 * Holds the parsed upvote count, which stays 0 when the key is absent.
 */
package com.mi.great.features.comments.data

import com.google.gson.annotations.SerializedName
import com.mi.great.features.comments.model.CommentCounts

class CountsResponse {
    @SerializedName("upvotes")
    private var upvotes = 0

    fun toDomain() = CommentCounts(upvotes)
}
