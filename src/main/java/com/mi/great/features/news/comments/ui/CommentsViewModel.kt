/*
 * Turns the actions on one post's comment thread into screen states. onEvent sends each action to
 * a private handler. Most handlers log an analytics event, set Retrying, subscribe to a use-case
 * call observed on the injected scheduler, and end in a result state or Error. Each kind of
 * request has its own disposable, and a handler does nothing while its last request of that kind
 * is still running, so repeated actions are dropped, not queued. Comment text goes through the
 * banned words check before addComment or updateText. Deletes and edits reload page 1 of the post
 * kept by the last loadPage.
 */
package com.mi.great.features.news.comments.ui

import android.net.Uri
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.bannedwords.BannedWordsChecker
import com.mi.great.features.comments.CommentsUseCase
import com.mi.great.features.comments.model.PaginatedComments
import com.mi.great.features.news.comments.ui.CommentAction.AddCommentForPost
import com.mi.great.features.news.comments.ui.CommentAction.DeleteComment
import com.mi.great.features.news.comments.ui.CommentAction.DownvoteComment
import com.mi.great.features.news.comments.ui.CommentAction.ExecuteUpdateTextComment
import com.mi.great.features.news.comments.ui.CommentAction.LoadFirstPage
import com.mi.great.features.news.comments.ui.CommentAction.LoadNextPage
import com.mi.great.features.news.comments.ui.CommentAction.UpdateTextComment
import com.mi.great.features.news.comments.ui.CommentAction.UploadImage
import com.mi.great.features.news.comments.ui.CommentAction.UpvoteComment
import com.mi.great.features.news.comments.ui.CommentDraft.EditComment
import com.mi.great.features.news.comments.ui.CommentDraft.NewComment
import com.mi.great.features.news.comments.ui.CommentState.CommentUploaded
import com.mi.great.features.news.comments.ui.CommentState.Empty
import com.mi.great.features.news.comments.ui.CommentState.FirstPageLoaded
import com.mi.great.features.news.comments.ui.CommentState.Idle
import com.mi.great.features.news.comments.ui.CommentState.Initial
import com.mi.great.features.news.comments.ui.CommentState.Error
import com.mi.great.features.news.comments.ui.CommentState.Loading
import com.mi.great.features.news.comments.ui.CommentState.NextPageLoaded
import com.mi.great.features.news.comments.ui.CommentState.Refreshing
import com.mi.great.features.news.comments.ui.CommentState.Retrying
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction

/**
 * The signed-in user's registration together with one page of comments, as built by
 * UserCommentsZipper inside loadPage.
 */
typealias UserCommentsPair = Pair<UserRegistration, PaginatedComments>

/**
 * Every setState inside a subscription runs on the injected scheduler, because each chain calls
 * observeOn(scheduler) before subscribe.
 */
class CommentsViewModel(
    private val commentsUseCase: CommentsUseCase,
    private val userUseCase: UserProfileInteractor,
    private val bannedWordsUseCase: BannedWordsChecker,
    private val scheduler: Scheduler,
    private val analyticsService: AnalyticsManager
) : BaseViewModel<CommentState, CommentAction>() {

    // Start out disposed so the first request of each kind is allowed to run
    private var loadPageDisposable = Disposables.disposed()
    private var addCommentDisposable = Disposables.disposed()
    // Upvotes and downvotes share this single disposable, so while one vote of either kind is in
    // flight, any further vote is ignored.
    private var voteDisposable = Disposables.disposed()
    private var deleteDisposable = Disposables.disposed()
    private var updateTextDisposable = Disposables.disposed()
    private var uploadDisposable = Disposables.disposed()
    private var bannedWordsDisposable = Disposables.disposed()
    // Page last loaded; set once the load succeeds so LoadNextPage asks for currentPage + 1,
    // e.g. page 2 after LoadFirstPage.
    private var currentPage = 1
    // Assigned by loadPage before its request starts, so it keeps the post even if that load
    // fails. LoadNextPage, delete and edit read it, and as a lateinit it throws if read before any
    // loadPage has run.
    private lateinit var postUuid: String

    private fun downvoteComment(commentUuid: String) {
        // The guard opens again once the request ends either way, since the subscription of a
        // Single reports disposed after success or error.
        if (voteDisposable.isDisposed) {
            // The event is tracked when the request starts, so votes that later fail are counted
            // as well.
            analyticsService.trackEvent(AnalyticsEvent.CommentDownvoted)
            setState(Retrying)
            // A downvote is sent as removal of the upvote. On success only Idle is set, and the
            // list is not reloaded here.
            voteDisposable = commentsUseCase.removeUpvote(commentUuid)
                .observeOn(scheduler)
                .subscribe(
                    { setState(Idle) },
                    { setState(Error(it)) }
                )
            disposables.add(voteDisposable)
        }
    }

    private fun upvoteComment(commentUuid: String) {
        if (voteDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommentUpvoted)
            setState(Retrying)
            voteDisposable = commentsUseCase.upvoteComment(commentUuid)
                .observeOn(scheduler)
                .subscribe(
                    { setState(Idle) },
                    { setState(Error(it)) }
                )
            disposables.add(voteDisposable)
        }
    }

    private fun deleteComment(commentUuid: String) {
        if (deleteDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommentDeleted)
            setState(Retrying)
            deleteDisposable = commentsUseCase.deleteComment(commentUuid)
                .observeOn(scheduler)
                .subscribe(
                    {
                        // If a page load is still running, loadPage returns without starting one,
                        // so the state stays Refreshing and no fresh list follows this delete.
                        setState(Refreshing)
                        loadPage(postUuid, 1)
                    },
                    { setState(Error(it)) }
                )
            disposables.add(deleteDisposable)
        }
    }

    // Unlike the other handlers this sets no Retrying before the request, so the screen only sees
    // CommentUploaded or Error.
    private fun uploadAttachment(postUuid: String, cameraImageUri: Uri) {
        if (uploadDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommentImageAdded)
            uploadDisposable = commentsUseCase.uploadAttachment(postUuid, cameraImageUri, "comment-attachment")
                .observeOn(scheduler)
                .subscribe(
                    { setState(CommentUploaded(it)) },
                    { setState(Error(it)) }
                )
            disposables.add(uploadDisposable)
        }
    }

    private fun loadPage(postUuid: String, page: Int) {
        if (loadPageDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommentPageLoaded)
            setState(Retrying)
            // Stored before the request, so a later LoadNextPage, delete or edit targets this post
            // even when the load fails.
            this.postUuid = postUuid
            // zip emits only when both the user registration and the page have arrived. If either
            // fails, Error is set and currentPage stays as it was. For example, with currentPage
            // 2, LoadNextPage asks for page 3; if that fails, the next LoadNextPage asks for page
            // 3 again.
            loadPageDisposable = Single.zip(
                userUseCase.getUserRegistration(),
                commentsUseCase.loadComments(this.postUuid, page),
                UserCommentsZipper
            )
                .observeOn(scheduler)
                .subscribe(
                    { (user, comments) ->
                        currentPage = page
                        // Only the first page carries the user along; later pages pass the
                        // comments alone, to be appended.
                        if (page == 1) {
                            setState(FirstPageLoaded(comments, user))
                        } else {
                            setState(NextPageLoaded(comments))
                        }
                    },
                    { setState(Error(it)) }
                )
            disposables.add(loadPageDisposable)
        }
    }

    private fun addComment(postUuid: String, text: String) {
        if (addCommentDisposable.isDisposed) {
            setState(Retrying)
            analyticsService.trackEvent(AnalyticsEvent.CommentAdded)
            addCommentDisposable = commentsUseCase.addComment(postUuid, text)
                .observeOn(scheduler)
                .subscribe(
                    { setState(CommentUploaded(it)) },
                    { setState(Error(it)) }
                )
            disposables.add(addCommentDisposable)
        }
    }

    private fun updateText(commentUuid: String, commentText: String) {
        if (updateTextDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommentUpdated)
            setState(Retrying)
            updateTextDisposable = commentsUseCase.updateComment(commentUuid, commentText)
                .observeOn(scheduler)
                .subscribe(
                    {
                        // This path sets Empty, where delete sets Refreshing, before the same page
                        // 1 reload. The same caveat applies: the reload is skipped if a page load
                        // is already running.
                        setState(Empty)
                        loadPage(postUuid, 1)
                    },
                    { setState(Error(it)) }
                )
            disposables.add(updateTextDisposable)
        }
    }

    // Sends the draft on only after the text passed the banned words check
    private fun checkBannedWords(draft: CommentDraft) {
        if (bannedWordsDisposable.isDisposed) {
            // addComment and updateText set Retrying again, so the state stays Retrying from the
            // check until the save finishes.
            setState(Retrying)
            bannedWordsDisposable = bannedWordsUseCase.checkContent(draft.text)
                .observeOn(this@CommentsViewModel.scheduler)
                .subscribe(
                    {
                        // The handler for the draft has its own in-flight guard. If that kind of
                        // save is still running, the checked draft is dropped without any state
                        // change and the screen stays in Retrying.
                        when (draft) {
                            is NewComment -> addComment(draft.postUuid, draft.text)
                            is EditComment -> updateText(draft.commentUuid, draft.text)
                        }.exhaustive
                    },
                    {
                        // Every error from checkContent lands here, whatever its cause, so it is
                        // logged as a banned word and the screen returns to Initial.
                        analyticsService.trackEvent(AnalyticsEvent.CommentBannedWordDetected)
                        setState(Initial)
                    }
                )
            disposables.add(bannedWordsDisposable)
        }
    }

    override fun onEvent(event: CommentAction) {
        // AddCommentForPost and UpdateTextComment pass through the banned words check.
        // ExecuteUpdateTextComment calls updateText directly, and its !! throws if either field is
        // null. LoadNextPage asks for currentPage + 1 of the stored post.
        when (event) {
            is AddCommentForPost -> checkBannedWords(event.comment)
            is UpvoteComment -> upvoteComment(event.commentUuid)
            is DownvoteComment -> downvoteComment(event.commentUuid)
            is LoadFirstPage -> loadPage(event.postUuid, 1)
            is LoadNextPage -> loadPage(postUuid, currentPage + 1)
            is DeleteComment -> deleteComment(event.commentUuid)
            is UploadImage -> uploadAttachment(event.postUuid, event.imagePath)
            is ExecuteUpdateTextComment -> updateText(event.commentUuid!!, event.commentContent!!)
            is UpdateTextComment -> checkBannedWords(event.comment)
        }.exhaustive
    }

    // A stateless object, so one instance is shared by every zip in loadPage.
    private object UserCommentsZipper : BiFunction<UserRegistration, PaginatedComments, UserCommentsPair> {
        /**
         * The user comes first, matching the (user, comments) destructuring in loadPage's success
         * handler.
         */
        override fun apply(authenticated: UserRegistration, paginatedComments: PaginatedComments): UserCommentsPair {
            return Pair(authenticated, paginatedComments)
        }
    }
}
