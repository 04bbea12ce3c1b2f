/*
 * Domain model of one comment. The nested subclasses copy every field of an existing comment, so
 * the resulting type records whether the comment belongs to the current user.
 */
package com.mi.great.features.comments.model

import org.threeten.bp.OffsetDateTime

open class Comment(
    val uuid: String,
    val createdAt: OffsetDateTime,
    val updatedAt: OffsetDateTime,
    val content: String?,
    val attachment: String?,
    val author: CommentAuthor,
    var upvoted: Boolean,
    var counts: CommentCounts
) {
    /**
     * The counts reference is passed along, so this copy and its source share one mutable
     * CommentCounts.
     */
    class OwnComment(comment: Comment) : Comment(
        comment.uuid,
        comment.createdAt,
        comment.updatedAt,
        comment.content,
        comment.attachment,
        comment.author,
        comment.upvoted,
        comment.counts
    )
    class ForeignComment(comment: Comment) : Comment(
        comment.uuid,
        comment.createdAt,
        comment.updatedAt,
        comment.content,
        comment.attachment,
        comment.author,
        comment.upvoted,
        comment.counts
    )
}
