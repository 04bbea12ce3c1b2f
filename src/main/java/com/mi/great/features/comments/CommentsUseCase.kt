/*
 * Sits between callers and CommentsRepository and passes most calls straight through. Loading a
 * page also reads the current user and tags each comment as the user's own or someone else's.
 * Posting an attachment first uploads the image and then creates the comment from the upload
 * result.
 */
package com.mi.great.features.comments

import android.net.Uri
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.comments.model.Comment
import com.mi.great.features.comments.model.PaginatedComments
import com.mi.great.network.ImageUploadClient
import com.mi.great.user.domain.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import timber.log.Timber

class CommentsUseCase(
    private val commentsContract: CommentsRepository,
    private val userUseCase: UserProfileInteractor,
    private val fileUploader: ImageUploadClient
) {
    fun addComment(uuid: String, commentContent: String) = commentsContract.addComment(uuid, commentContent)

    fun deleteComment(uuid: String) = commentsContract.deleteComment(uuid)

    fun upvoteComment(uuid: String) = commentsContract.upvoteComment(uuid)

    /**
     * combineLatest waits until both the user stream and the page have emitted, and firstOrError
     * keeps only that first pair. If either source completes without emitting, the Single fails
     * with an error.
     */
    fun loadComments(postUuid: String, page: Int): Single<PaginatedComments> {
        return Observable.combineLatest(
            userUseCase.getUserOptions(),
            commentsContract.loadComments(postUuid, page).toObservable(),
            BiFunction<Option<User>, PaginatedComments, PaginatedComments> { userOption, origComments ->
                when (userOption) {
                    is Some -> {
                        val user = userOption.t
                        // Replaces the list on the same PaginatedComments object instead of
                        // building a new page.
                        origComments.comments = classifyComments(origComments.comments, user.id)
                    }
                    is None -> Timber.w("loaded empty user in CommentsUseCase")
                }
                // When there is no user, the page comes back holding plain Comment instances that
                // are neither own nor foreign.
                return@BiFunction origComments
            }
        ).firstOrError()
    }

    fun updateComment(uuid: String, commentContent: String): Completable {
        return commentsContract.updateComment(uuid, commentContent)
    }

    fun uploadAttachment(postUuid: String, imagePath: Uri, imageName: String): Single<Comment> {
        // If the upload fails, flatMap never runs and no comment is created.
        return fileUploader.uploadImageUrl(imagePath, imageName)
                .flatMap { commentsContract.addAttachment(postUuid, it) }
    }

    fun removeUpvote(uuid: String): Completable = commentsContract.removeUpvote(uuid)

    /**
     * Example: for user id "a", comments by authors "a" and "b" become OwnComment and
     * ForeignComment. A null id makes every comment foreign, since author uuids are non-null.
     */
    private fun classifyComments(comments: List<Comment>, userUuid: String?): List<Comment> {
        return comments.map {
            return@map if (userUuid == it.author.uuid) {
                Comment.OwnComment(it)
            } else {
                Comment.ForeignComment(it)
            }
        }
    }
}
