/*
 * Holds a comment's upvote total in a mutable field, which copied comment instances share.
 */
package com.mi.great.features.comments.model

data class CommentCounts(
    var upvotes: Int
)
