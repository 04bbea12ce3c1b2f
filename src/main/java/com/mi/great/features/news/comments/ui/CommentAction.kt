/*
 * Defines the requests the comments screen can raise, each carrying only the id, draft or image
 * Uri it needs; internal cases are visible only inside this module.
 */
package com.mi.great.features.news.comments.ui

import android.net.Uri

sealed class CommentAction {
    internal data class LoadFirstPage(val postUuid: String) : CommentAction()

    data class AddCommentForPost(val comment: CommentDraft.NewComment) : CommentAction()

    internal object LoadNextPage : CommentAction()

    data class UpvoteComment(val commentUuid: String) : CommentAction()

    data class DownvoteComment(val commentUuid: String) : CommentAction()

    data class DeleteComment(val commentUuid: String) : CommentAction()

    data class UpdateTextComment(val comment: CommentDraft.EditComment) : CommentAction()

    /**
     * Fields are mutable and nullable, so an instance can start empty and be filled later, which
     * also changes its equals result.
     */
    internal data class ExecuteUpdateTextComment(
        var commentUuid: String? = null,
        var commentContent: String? = null,
    ) : CommentAction()

    internal data class UploadImage(val postUuid: String, val imagePath: Uri) : CommentAction()
}
