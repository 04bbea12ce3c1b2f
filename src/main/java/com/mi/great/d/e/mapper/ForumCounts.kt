/*
 * Gson-bound forum vote and bookmark totals, 0 when absent, compared and hashed by all three
 * values.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName

class ForumCounts {
    @SerializedName("downvotes")
    private var downvotes: Int = 0

    @SerializedName("upvotes")
    private var upvotes: Int = 0

    @SerializedName("bookmarks")
    private var bookmarks: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForumCounts) return false

        if (downvotes != other.downvotes) return false
        if (upvotes != other.upvotes) return false
        if (bookmarks != other.bookmarks) return false

        return true
    }

    /**
     * Same 31-multiplier scheme, e.g. downvotes=1, upvotes=0, bookmarks=2 gives (1*31+0)*31+2 =
     * 963.
     */
    override fun hashCode(): Int {
        var result = downvotes
        result = 31 * result + upvotes
        result = 31 * result + bookmarks
        return result
    }

    override fun toString(): String {
        return "ForumCounts(downvotes=$downvotes, upvotes=$upvotes, bookmarks=$bookmarks)"
    }
}
