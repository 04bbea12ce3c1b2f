/*
 * Gson-bound activity totals whose fields stay 0 when the JSON omits them; equals, hashCode and
 * toString all use the same three values.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName

class Counts {
    @SerializedName("comments")
    private var comments: Int = 0

    @SerializedName("upvotes")
    private var upvotes: Int = 0

    @SerializedName("postViews")
    private var postViews: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Counts) return false

        if (comments != other.comments) return false
        if (upvotes != other.upvotes) return false
        if (postViews != other.postViews) return false

        return true
    }

    /**
     * Uses the 31-multiplier scheme, e.g. comments=1, upvotes=2, postViews=3 gives (1*31+2)*31+3 =
     * 1026.
     */
    override fun hashCode(): Int {
        var result = comments
        result = 31 * result + upvotes
        result = 31 * result + postViews
        return result
    }

    override fun toString(): String {
        return "Counts(comments=$comments, upvotes=$upvotes, postViews=$postViews)"
    }
}
