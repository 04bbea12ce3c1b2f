/*
 * Turns chat-detail actions into use-case calls and publishes each outcome as a ChatDetailEvent
 * through setState. Each of the five operations has its own disposable and runs only while that
 * disposable reports disposed. A repeated action during a running call of the same kind is
 * therefore dropped rather than queued. Every operation posts Loading first, observes results on
 * the injected scheduler, and maps any error to ErrorOccurred. currentPage carries paging state
 * between LoadFirstPage and LoadNextPage.
 */
package com.mi.great.features.friendship.ui

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.features.friendship.usecase.FriendshipUseCase
import com.mi.great.util.ViewUtils
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables

internal class FriendshipChatViewModel(private val friendshipUseCase: FriendshipUseCase,
                              private val scheduler: Scheduler,
                              private val analyticsService: AnalyticsManager) :
        BaseViewModel<ChatDetailEvent, ChatDetailAction>() {

    /**
     * Disposables.disposed() gives an already disposed handle, so the first call of each kind
     * passes its isDisposed check.
     */
    private var loadDisposable = Disposables.disposed()
    private var sendDisposable = Disposables.disposed()
    private var markReceivedDisposable = Disposables.disposed()
    private var markReadDisposable = Disposables.disposed()
    private var deleteDisposable = Disposables.disposed()
    /**
     * This is the last page that loaded successfully; LoadNextPage asks for the page after it.
     */
    private var currentPage = 1

    private fun deleteMessage(messageUuid: String) {
        if (deleteDisposable.isDisposed){
            // The event is tracked before the request, so it counts attempts, including ones that
            // later fail.
            analyticsService.trackEvent(AnalyticsEvent.ChatMessageDeleted)
            setState(ChatDetailEvent.Loading)
            deleteDisposable =
                friendshipUseCase.deleteChatMessage(messageUuid)
                    .observeOn(scheduler)
                    .subscribe(
                        {setState(ChatDetailEvent.Idle)},
                        {error ->  setState(ChatDetailEvent.ErrorOccurred(error))}
                    )
            // Kept in disposables as well, so it is disposed with the view model's other
            // subscriptions.
            disposables.add(deleteDisposable)
        }
    }

    private fun loadChatMessages(userRef: String, page: Int) {
        if (loadDisposable.isDisposed){
            setState(ChatDetailEvent.Loading)
            loadDisposable =
                friendshipUseCase.getChatMessages(userRef, page)
                    .observeOn(scheduler)
                    .subscribe(
                        { message ->
                            currentPage = page
                            // Page 1 posts FirstPageLoaded, and every other page posts
                            // NextPageLoaded.
                            if (page == 1)
                                setState(ChatDetailEvent.FirstPageLoaded(message))
                            else
                                setState(ChatDetailEvent.NextPageLoaded(message))
                        },
                        {error ->  setState(ChatDetailEvent.ErrorOccurred(error))}
                    )
            disposables.add(loadDisposable)
        }
    }

    private fun sendMessage(userRef: String, content: String) {
        if (sendDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ChatMessageSent)
            setState(ChatDetailEvent.Loading)
            // Success posts Empty, not the sent message; the content does not come back through
            // this path.
            sendDisposable =
                friendshipUseCase.sendChatMessage(userRef, content)
                    .observeOn(scheduler)
                    .subscribe(
                        { setState(ChatDetailEvent.Empty) },
                        { error -> setState(ChatDetailEvent.ErrorOccurred(error)) }
                    )
            disposables.add(sendDisposable)
        }
    }

    /**
     * Marks messages read and posts Refreshing on success. It uses markReadDisposable, separate
     * from the received path, so read and received updates can run at the same time.
     */
    private fun markMessagesRead(messagesUuids: List<String>) {
        if (markReadDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ChatMessageRead)
            setState(ChatDetailEvent.Loading)
            markReadDisposable =
                friendshipUseCase.markMessagesAsRead(messagesUuids)
                    .observeOn(scheduler)
                    .subscribe(
                        { setState(ChatDetailEvent.Refreshing) },
                        { error -> setState(ChatDetailEvent.ErrorOccurred(error)) }
                    )
            disposables.add(markReadDisposable)
        }
    }

    /**
     * Marks messages received and posts NextPageLoading on success. It is guarded by
     * markReceivedDisposable, not markReadDisposable.
     */
    private fun markMessagesReceived(messagesUuids: List<String>) {
        if (markReceivedDisposable.isDisposed) {
            // Unlike delete, send and read, no analytics event is tracked here.
            setState(ChatDetailEvent.Loading)
            markReceivedDisposable =
                friendshipUseCase.markMessagesReceived(messagesUuids)
                    .observeOn(scheduler)
                    .subscribe(
                        { setState(ChatDetailEvent.NextPageLoading) },
                        { error -> setState(ChatDetailEvent.ErrorOccurred(error)) }
                    )
            disposables.add(markReceivedDisposable)
        }
    }


    /**
     * Wrapping the when in ViewUtils.exhaustive makes it an expression, which Kotlin requires to
     * cover every case.
     */
    fun handleEvent(event: ChatDetailAction) {
        ViewUtils.exhaustive(when (event) {
            is ChatDetailAction.LoadFirstPage -> {
                // currentPage is reset before loading so a reload starts from page 1 even after
                // several next pages.
                currentPage = 1
                loadChatMessages(event.userRef, currentPage)
            }
            is ChatDetailAction.LoadNextPage -> {
                // currentPage is not advanced here; it moves only when the load succeeds. For
                // example, with currentPage 2 this requests 3. If that fails, currentPage stays 2
                // and the next LoadNextPage requests 3 again.
                loadChatMessages(event.userRef, currentPage + 1)
            }
            is ChatDetailAction.SendMessage -> sendMessage(event.userRef, event.content)
            is ChatDetailAction.SetMessagesReceived -> markMessagesReceived(event.messagesUuids)
            is ChatDetailAction.SetMessagesRead -> markMessagesRead(event.messagesUuids)
            is ChatDetailAction.DeleteMessage -> deleteMessage(event.messageUuid)
        })
    }
}
