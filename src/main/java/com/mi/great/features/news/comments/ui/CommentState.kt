/*
 * Describes what the comments screen can show: object cases mark stages such as initial, loading,
 * retrying, refreshing or empty, while data cases carry a failure, a loaded page or an uploaded
 * comment.
 */
package com.mi.great.features.news.comments.ui

import com.mi.great.features.comments.model.Comment
import com.mi.great.features.comments.model.PaginatedComments
import com.mi.great.user.domain.UserRegistration

sealed class CommentState {
    internal object Initial : CommentState()

    internal object Idle : CommentState()

    internal object Loading : CommentState()

    internal object Retrying : CommentState()

    internal object Refreshing : CommentState()

    internal data class Error(val error: Throwable) : CommentState()

    internal object Empty : CommentState()

    /**
     * Only the first page also carries the user's registration; later pages carry comments alone.
     */
    internal data class FirstPageLoaded(
        val paginatedComments: PaginatedComments,
        val userRegistration: UserRegistration,
    ) : CommentState()

    internal data class NextPageLoaded(val paginatedComments: PaginatedComments) : CommentState()

    internal data class CommentUploaded(val comment: Comment) : CommentState()
}
