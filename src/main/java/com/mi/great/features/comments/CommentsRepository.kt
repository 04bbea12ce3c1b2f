/*
 * Declares the comment operations. Deleting, upvoting, removing an upvote and editing finish
 * without a value, while loading a page or creating a comment returns domain models.
 */
package com.mi.great.features.comments

import com.mi.great.features.comments.model.Comment
import com.mi.great.features.comments.model.PaginatedComments
import io.reactivex.Completable
import io.reactivex.Single

interface CommentsRepository {
    fun deleteComment(uuid: String): Completable
    fun upvoteComment(uuid: String): Completable
    fun removeUpvote(uuid: String): Completable

    fun loadComments(uuid: String, page: Int): Single<PaginatedComments>
    fun updateComment(uuid: String, commentContent: String): Completable

    /**
     * The attachment string is the value that CommentsUseCase gets back from the image upload.
     */
    fun addAttachment(uuid: String, commentAttachment: String): Single<Comment>
    fun addComment(uuid: String, commentContent: String): Single<Comment>
}
