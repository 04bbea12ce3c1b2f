/*
 * Turns forum message actions into calls on the message, banned-word and user use cases, and
 * reports each step as a MessageResult state. onEvent is the only entry point. It routes each
 * action to a private method, and most of those log an analytics event, set Loading, start one Rx
 * call observed on the injected scheduler, and end in a result or Error state. Each kind of call
 * has its own Disposable, and a new call of that kind starts only once the previous one is
 * disposed, so repeat requests made while one is running are ignored. New, reply and edited text
 * pass the banned-word check before they are sent; images, votes and deletes do not.
 */
package com.mi.great.features.community.ui

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.bannedwords.BannedWordsChecker
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.VoteType
import com.mi.great.features.community.network.dto.toVoteType
import com.mi.great.features.community.usecase.MessageUseCase
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import android.net.Uri

class ForumMessagesPresenter(
    private val messagesUseCase: MessageUseCase,
    private val bannedWordsUseCase: BannedWordsChecker,
    private val userUseCase: UserProfileInteractor,
    private val scheduler: Scheduler,
    private val analyticsService: AnalyticsManager
) : BaseViewModel<MessageResult, MessageAction>() {

    /**
     * Thread of the latest page load; it is written only by loadMessages, after its guard has
     * passed and before the request is built.
     */
    private lateinit var threadUuid: String
    /**
     * Every handle starts out already disposed, so the first call of each kind passes its
     * isDisposed guard; a handle stays undisposed while its request is in flight.
     */
    private var loadMessagesDisposable: Disposable = Disposables.disposed()
    private var addMessageDisposable: Disposable = Disposables.disposed()
    private var uploadDisposable: Disposable = Disposables.disposed()
    private var updateTextDisposable: Disposable = Disposables.disposed()
    private var updateImageDisposable: Disposable = Disposables.disposed()
    private var deleteDisposable: Disposable = Disposables.disposed()
    private var checkBannedWordsDisposable: Disposable = Disposables.disposed()
    private var toggleVoteDisposable: Disposable = Disposables.disposed()

    /**
     * Set once a page has loaded, so a page that failed is asked for again.
     */
    private var currentPage: Int = 1

    /**
     * Combiner for Single.zip in loadMessages: once both the registration and the page arrive, it
     * packs them as (user, messages), and the subscriber later unpacks them in reverse order into
     * the result states.
     */
    private object UserMessagesZipper :
        BiFunction<UserRegistration, PaginatedMessages, Pair<UserRegistration, PaginatedMessages>> {
        override fun apply(
            user: UserRegistration,
            paginatedMessages: PaginatedMessages
        ): Pair<UserRegistration, PaginatedMessages> {
            return Pair(user, paginatedMessages)
        }
    }

    /**
     * Sends a plain text message to the thread and is reached only from submitMessage after the
     * text passed the check. It shares addMessageDisposable with addReplyMessage, so a new message
     * and a reply are never in flight together; success sets Empty rather than returning the
     * message.
     */
    private fun addTextMessage(threadUuid: String, text: String) {
        if (addMessageDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommunityMessageAdded)
            setState(MessageResult.Loading)

            // observeOn makes both callbacks, and so setState, run on the injected scheduler
            // whatever thread the use case finishes on.
            addMessageDisposable =
                messagesUseCase.sendMessage(threadUuid, text)
                    .observeOn(scheduler)
                    .subscribe(
                        { setState(MessageResult.Empty) },
                        { e -> setState(MessageResult.Error(e)) }
                    )
        }

        disposables.add(addMessageDisposable)
    }

    /**
     * Same flow as addTextMessage, but the text is sent as an answer to repliedMessageUuid through
     * replyToMessage.
     */
    private fun addReplyMessage(threadUuid: String, text: String, repliedMessageUuid: String) {
        if (addMessageDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommunityMessageAdded)
            setState(MessageResult.Loading)

            addMessageDisposable =
                messagesUseCase.replyToMessage(threadUuid, text, repliedMessageUuid)
                    .observeOn(scheduler)
                    .subscribe(
                        { setState(MessageResult.Empty) },
                        { e -> setState(MessageResult.Error(e)) }
                    )
        }

        disposables.add(addMessageDisposable)
    }

    /**
     * Runs the text through checkContent and, only if the check succeeds, hands it to the matching
     * send or edit method, which sets Loading again and starts its own guarded request.
     */
    private fun submitMessage(
        message: MessageSubmission
    ) {
        if (checkBannedWordsDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommunityBannedWords)
            setState(MessageResult.Loading)

            checkBannedWordsDisposable = bannedWordsUseCase.checkContent(message.text)
                .observeOn(scheduler)
                .subscribe(
                    {
                        // The branches cover each of the three MessageSubmission subtypes: new
                        // message, reply and edit.
                        when (message) {
                            is MessageSubmission.NewMessageAction -> {
                                addTextMessage(message.threadUuid, message.text)
                            }
                            is MessageSubmission.ReplyMessageAction -> {
                                addReplyMessage(
                                    message.threadUuid,
                                    message.text,
                                    message.repliedMessageUuid
                                )
                            }
                            is MessageSubmission.EditMessageAction -> {
                                updateText(message.messageUuid, message.text)
                            }
                        }.exhaustive
                    },
                    {
                        // A failed check, whatever its cause, returns the state to Initial rather
                        // than Error, and the text is not sent.
                        setState(MessageResult.Initial)
                    }
                )

            disposables.add(checkBannedWordsDisposable)
        }
    }

    /**
     * Deletes one message; success sets Refreshing, unlike the add and edit paths, which set
     * Empty.
     */
    private fun deleteMessage(messageUuid: String) {
        if (deleteDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommunityMessageDeleted)
            setState(MessageResult.Loading)

            deleteDisposable = messagesUseCase.deleteMessage(messageUuid)
                .observeOn(scheduler)
                .subscribe(
                    { setState(MessageResult.Refreshing) },
                    { e -> setState(MessageResult.Error(e)) }
                )

            disposables.add(deleteDisposable)
        }
    }

    /**
     * Loads one page of the thread together with the user's registration. Single.zip waits for
     * both and fails if either fails, which turns into Error and leaves currentPage unchanged.
     */
    private fun loadMessages(page: Int, threadUuid: String) {
        if (loadMessagesDisposable.isDisposed) {
            // The thread is stored only when a load actually starts, so a load ignored by the
            // guard keeps the previous thread.
            this.threadUuid = threadUuid
            setState(MessageResult.Loading)

            loadMessagesDisposable =
                Single.zip(
                    userUseCase.getUserRegistration(),
                    messagesUseCase.getMessages(page, this.threadUuid),
                    UserMessagesZipper
                )
                    .observeOn(scheduler)
                    .subscribe(
                        { resultPair: Pair<UserRegistration, PaginatedMessages> ->
                            currentPage = page
                            // Page 1 yields FirstPageLoaded and any other page yields
                            // NextPageLoaded; both carry the messages first and the user second.
                            if (page == 1) {
                                setState(
                                    MessageResult.FirstPageLoaded(
                                        resultPair.second,
                                        resultPair.first
                                    )
                                )
                            } else {
                                setState(
                                    MessageResult.NextPageLoaded(resultPair.second, resultPair.first)
                                )
                            }
                        },
                        { e -> setState(MessageResult.Error(e)) })

            disposables.add(loadMessagesDisposable)
        }
    }

    /**
     * Sends the chosen vote for a message. The vote field of the response is mapped back through
     * toVoteType, so VoteToggled reports the vote the response returned rather than the one
     * requested.
     */
    private fun toggleVote(messageUuid: String, voteType: VoteType) {
        if (toggleVoteDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommunityVoteToggled)
            setState(MessageResult.Loading)
            toggleVoteDisposable = messagesUseCase.voteMessage(messageUuid, voteType)
                .observeOn(scheduler)
                .subscribe(
                    { response ->
                        setState(MessageResult.VoteToggled(toVoteType(response.vote)))
                    },
                    { e -> setState(MessageResult.Error(e)) }
                )

            disposables.add(toggleVoteDisposable)
        }
    }

    /**
     * Replaces a message's image with the file at uri under the same attachment label the uploads
     * use. Unlike a text edit, it skips the banned-word check and has its own handle, so it can
     * run alongside a text edit.
     */
    private fun updateImage(messageUuid: String, uri: Uri) {
        if (updateImageDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommunityMessageUpdated)
            setState(MessageResult.Loading)

            updateImageDisposable =
                messagesUseCase.editImageMessage(
                    messageUuid,
                    uri,
                    "forum-msg-attachment"
                )
                    .observeOn(scheduler)
                    .subscribe(
                        {
                            setState(MessageResult.Empty)
                        },
                        { e -> setState(MessageResult.Error(e)) }
                    )

            disposables.add(updateImageDisposable)
        }
    }

    /**
     * Edits a message's text; it is reached only through submitMessage's EditMessageAction branch,
     * after the check has passed.
     */
    private fun updateText(messageUuid: String, text: String) {
        if (updateTextDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommunityMessageUpdated)
            setState(MessageResult.Loading)

            updateTextDisposable =
                messagesUseCase.editMessage(messageUuid, text)
                    .observeOn(scheduler)
                    .subscribe(
                        {
                            setState(MessageResult.Empty)
                        },
                        { e -> setState(MessageResult.Error(e)) }
                    )

            disposables.add(updateTextDisposable)
        }
    }

    /**
     * Posts an image message to the thread. It shares uploadDisposable with uploadReply, so only
     * one upload of either kind runs at a time.
     */
    private fun uploadMessage(threadUuid: String, uri: Uri) {
        if (uploadDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommunityImageMessageUploaded)
            setState(MessageResult.Loading)

            uploadDisposable =
                messagesUseCase.sendAttachmentMessage(
                    threadUuid,
                    uri,
                    "forum-msg-attachment"
                )
                    .observeOn(scheduler)
                    .subscribe(
                        { setState(MessageResult.Empty) },
                        { e -> setState(MessageResult.Error(e)) }
                    )
        }

        disposables.add(uploadDisposable)
    }

    /**
     * Reply variant of uploadMessage: it uses the same label and handle, plus the uuid of the
     * message being answered.
     */
    private fun uploadReply(threadUuid: String, uri: Uri, repliedMessageUuid: String) {
        if (uploadDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.CommunityImageMessageUploaded)
            setState(MessageResult.Loading)

            uploadDisposable =
                messagesUseCase.sendReplyWithAttachment(
                    threadUuid,
                    uri,
                    "forum-msg-attachment",
                    repliedMessageUuid
                )
                    .observeOn(scheduler)
                    .subscribe(
                        { setState(MessageResult.Empty) },
                        { e -> setState(MessageResult.Error(e)) }
                    )
        }

        disposables.add(uploadDisposable)
    }

    /**
     * For LoadNextPage, once pages 1 and 2 have loaded, currentPage is 2 and the request asks for
     * page 3; if page 3 fails, currentPage stays 2 and the next LoadNextPage asks for 3 again. All
     * text add, reply and edit actions go through submitMessage, while GetMessage makes no request
     * and only republishes the given message as RepliedMessage.
     */
    override fun onEvent(event: MessageAction) {
        when (event) {
            is MessageAction.LoadFirstPage -> loadMessages(1, event.threadUuid)
            is MessageAction.LoadNextPage -> loadMessages(currentPage + 1, event.threadUuid)
            is MessageAction.DeleteMessage -> deleteMessage(event.messageUuid)
            is MessageAction.UpdateTextMessage -> submitMessage(event.message)
            is MessageAction.UpdateImageMessage -> updateImage(
                event.messageUuid,
                event.messageAttachment
            )
            is MessageAction.AddMessageForThread -> submitMessage(event.message)
            is MessageAction.AddReplyMessageForThread -> submitMessage(event.message)
            is MessageAction.UploadMessageImage -> uploadMessage(
                event.threadUuid,
                event.messageAttachment
            )
            is MessageAction.UploadReplyMessageImage -> uploadReply(
                event.threadUuid,
                event.messageAttachment,
                event.repliedMessageUuid
            )
            is MessageAction.ToggleMessage -> toggleVote(event.messageUuid, event.voteType)
            is MessageAction.GetMessage -> setState(MessageResult.RepliedMessage(event.message))
        }.exhaustive
    }
}
