/*
 * Holds the post count parsed from a category's or tag's counts object.
 */
package com.mi.great.features.feed.remote

import com.google.gson.annotations.SerializedName

data class RemoteCategoryCounts(
    @SerializedName("posts")
    val posts: Int
)
