/*
 * Reads a category's post count from JSON, defaulting to 0, and prints it as CategoryCounts.
 */
package com.mi.great.features.blog.network

import com.google.gson.annotations.SerializedName

internal data class CategoryCountsResponse(
    @SerializedName("posts")
    private var posts: Int = 0
) {
    override fun toString(): String = "CategoryCounts(posts=$posts)"
}
