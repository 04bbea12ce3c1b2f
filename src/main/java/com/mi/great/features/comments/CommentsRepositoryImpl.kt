package com.mi.great.features.comments

import com.mi.great.features.comments.data.CommentApi
import com.mi.great.features.comments.data.CommentListResponse
import com.mi.great.features.comments.data.CommentResponse
import com.mi.great.features.comments.model.Comment
import com.mi.great.features.comments.model.PaginatedComments
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

class CommentsRepositoryImpl(private val backend: CommentApi) : CommentsRepository {
    override fun deleteComment(uuid: String): Completable = backend.deleteComment(uuid)
    override fun upvoteComment(uuid: String): Completable = backend.upvoteComment(uuid)

    override fun removeUpvote(uuid: String): Completable = backend.removeUpvote(uuid)

    override fun loadComments(uuid: String, page: Int): Single<PaginatedComments> {
        // Errors from getComments propagate unchanged; the mapper runs only on a successful response.
        return backend.getComments(uuid, page).map(PaginatedCommentsMapper)
    }

    override fun updateComment(uuid: String, commentContent: String): Completable {
        return backend.updateComment(uuid, commentContent)
    }

    override fun addAttachment(uuid: String, commentAttachment: String): Single<Comment> {
        // The image comment is created from the already uploaded attachment string, and the
        // CommentResponse that comes back becomes a Comment.
        return backend.createImageComment(uuid, commentAttachment).map(AddAttachmentMapper)
    }

    override fun addComment(uuid: String, commentContent: String): Single<Comment> {
        return backend.createTextComment(uuid, commentContent)
                .map(AddCommentMapper)
    }

    /**
     * Stateless singletons that implement RxJava's Function, so one instance serves every call.
     * The text mapper and the image mapper perform the same CommentResponse conversion.
     */
    private object AddCommentMapper : Function<CommentResponse, Comment> {
        override fun apply(comment: CommentResponse) = comment.toDomain()
    }

    private object AddAttachmentMapper : Function<CommentResponse, Comment> {
        override fun apply(comment: CommentResponse) = comment.toDomain()
    }

    private object PaginatedCommentsMapper : Function<CommentListResponse, PaginatedComments> {
        override fun apply(response: CommentListResponse) = response.toDomain()
    }

}
