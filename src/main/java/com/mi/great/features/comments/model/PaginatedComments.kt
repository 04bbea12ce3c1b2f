/*
 * One loaded page; CommentsUseCase reassigns its mutable comments list with the classified copies.
 */
package com.mi.great.features.comments.model

data class PaginatedComments(
    var comments: List<Comment>,
    val pagination: CommentPagination
)
