/*
 * Turns ThreadAction events into ThreadsResult states for thread lists, a single thread,
 * bookmarks, votes, edits and deletes, each backed by a use-case call run through RxJava.
 * handleEvent sends each action to a private method. Each of those methods keeps its own
 * Disposable field and starts work only when that field is disposed, so one request of each kind
 * is in flight while different kinds can overlap. A started method sets Loading, then sets a
 * success or failure state from its callbacks and adds the subscription to the inherited
 * disposables. UpdateThread runs the banned-words check first and passes its output to
 * updateThread, while ExecuteUpdateThread calls updateThread directly.
 */
package com.mi.great.features.community.ui

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.util.exhaustive
import com.mi.great.features.bannedwords.BannedWordsChecker
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.domain.VoteType
import com.mi.great.features.community.network.dto.toVoteType
import com.mi.great.features.community.usecase.ThreadUseCase
import com.mi.great.user.domain.UserRegistration
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction

class ThreadsPresenter(
    private val threadsUseCase: ThreadUseCase,
    private val userUseCase: UserProfileInteractor,
    private val bannedWordsUseCase: BannedWordsChecker,
    private val scheduler: Scheduler,
    private val analyticsService: AnalyticsManager
) : BaseViewModel<ThreadsResult, ThreadAction>() {

    /**
     * Each field starts as an already disposed Disposable so that the first call of its method
     * passes the isDisposed guard. The field is then replaced by the running subscription.
     */
    private var loadThreadsDisposable: Disposable = Disposables.disposed()
    private var loadThreadDisposable: Disposable = Disposables.disposed()
    private var updateThreadDisposable: Disposable = Disposables.disposed()
    private var deleteThreadDisposable: Disposable = Disposables.disposed()
    private var checkWordsDisposable: Disposable = Disposables.disposed()
    private var toggleBookmarkDisposable: Disposable = Disposables.disposed()
    private var toggleVoteDisposable: Disposable = Disposables.disposed()

    /**
     * Page of the last load that succeeded. LoadNextPage asks for currentPage + 1, so after page 3
     * loads the next request is page 4, and a page that failed is asked for again.
     */
    private var currentPage = 1

    /**
     * ExecuteUpdateThread uses !!, so a null uuid, title or description throws
     * NullPointerException here before any state is set.
     */
    fun handleEvent(event: ThreadAction) {
        when (event) {
            is ThreadAction.LoadFirstPage -> loadThreads(page = 1, topicUuid = event.topicUuid)
            is ThreadAction.LoadNextPage -> loadThreads(page = currentPage + 1, topicUuid = event.topicUuid)
            is ThreadAction.UpdateThread -> checkBannedWords(
                threadUuid = event.threadUuid,
                title = event.threadTitle,
                description = event.threadDescription
            )
            is ThreadAction.ExecuteUpdateThread -> updateThread(
                threadUuid = event.threadUuid!!,
                title = event.threadTitle!!,
                description = event.threadDescription!!
            )
            is ThreadAction.RequestTogglingBookmark -> toggleBookmark(event.threadUuid)
            is ThreadAction.RequestTogglingVote -> toggleVote(event.threadUuid, event.voteType)
            is ThreadAction.LoadSingleThread -> loadThread(event.threadUuid)
            is ThreadAction.DeleteThread -> deleteThread(event.threadUuid)
        }.exhaustive
    }

    private fun loadThreads(page: Int, topicUuid: String) {
        // RxJava marks the subscription disposed once it succeeds or fails, so this only blocks
        // while a load is in flight. currentPage changes only when a load succeeds.
        if (loadThreadsDisposable.isDisposed) {
            setState(ThreadsResult.Loading)

            // Single.zip pairs the user registration with the page of threads; if either source
            // fails, only LoadFailed is set.
            loadThreadsDisposable = Single.zip(
                userUseCase.getUserRegistration(),
                threadsUseCase.getThreads(page, topicUuid),
                ZipUserAndThreads
            )
                .subscribeOn(scheduler)
                .subscribe(
                    { pair ->
                        val (user, threads) = pair
                        currentPage = page
                        // Page 1 yields FirstPageLoaded and any higher page yields NextPageLoaded.
                        // So if LoadFirstPage succeeds after page 4, currentPage drops back to 1
                        // and the next LoadNextPage asks for page 2.
                        if (page == 1) {
                            setState(ThreadsResult.FirstPageLoaded(threads, user))
                        } else {
                            setState(ThreadsResult.NextPageLoaded(threads, user))
                        }
                    },
                    { error -> setState(ThreadsResult.LoadFailed(error)) }
                )

            disposables.add(loadThreadsDisposable)
        }
    }

    private fun loadThread(threadUuid: String) {
        if (loadThreadDisposable.isDisposed) {
            setState(ThreadsResult.Loading)

            // This uses the same zip as the page load but with one thread. It has its own guard,
            // so it can overlap a page load, and it does not touch currentPage.
            loadThreadDisposable = Single.zip(
                userUseCase.getUserRegistration(),
                threadsUseCase.getThread(threadUuid),
                ZipUserAndThread
            )
                .subscribeOn(scheduler)
                .subscribe(
                    { pair ->
                        val (user, thread) = pair
                        setState(ThreadsResult.ThreadLoaded(thread, user))

                    },
                    { error -> setState(ThreadsResult.LoadFailed(error)) }
                )

            disposables.add(loadThreadDisposable)
        }
    }

    private fun toggleBookmark(threadUuid: String) {
        if (toggleBookmarkDisposable.isDisposed) {
            // Analytics are tracked when the toggle starts, before the result is known, and are
            // skipped when a toggle is already in flight.
            analyticsService.trackEvent(AnalyticsEvent.ThreadBookmarkToggled)
            setState(ThreadsResult.Loading)
            toggleBookmarkDisposable = threadsUseCase.toggleThreadBookmark(threadUuid)
                .subscribeOn(scheduler)
                .subscribe(
                    { bookmark -> setState(ThreadsResult.BookmarkToggled(bookmark.isBookmarked)) },
                    { error -> setState(ThreadsResult.LoadFailed(error)) }
                )

            disposables.add(toggleBookmarkDisposable)
        }
    }

    private fun toggleVote(threadUuid: String, voteType: VoteType) {
        if (toggleVoteDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ThreadVoteToggled)
            setState(ThreadsResult.Loading)
            // The vote is sent as voteType.name, and the response's vote is mapped back with
            // toVoteType, so the state shows the vote the response reports rather than the one
            // requested.
            toggleVoteDisposable = threadsUseCase.voteThread(
                threadUuid,
                voteType.name
            )
                .subscribeOn(scheduler)
                .subscribe(
                    { response ->
                        setState(ThreadsResult.VoteToggled(toVoteType(response.vote)))
                    },
                    { error -> setState(ThreadsResult.LoadFailed(error)) }
                )

            disposables.add(toggleVoteDisposable)
        }
    }

    private fun updateThread(threadUuid: String, title: String, description: String) {
        if (updateThreadDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ThreadUpdated)
            setState(ThreadsResult.Loading)
            // Here observeOn is used instead of subscribeOn: the update call is subscribed on the
            // calling thread and only its callbacks move to the scheduler. Success sets Empty with
            // no payload.
            updateThreadDisposable = threadsUseCase.updateThread(threadUuid, title, description)
                .observeOn(scheduler)
                .subscribe(
                    { setState(ThreadsResult.Empty) },
                    { error -> setState(ThreadsResult.LoadFailed(error)) }
                )

            disposables.add(updateThreadDisposable)
        }
    }

    // Updates the thread with the text returned by the banned-words check
    private fun checkBannedWords(threadUuid: String, title: String, description: String) {
        // If the check fails, the state becomes Idle rather than LoadFailed and no update is sent.
        // The checked title and content still pass through updateThread's own guard, so one edit
        // tracks both ThreadBannedWords and ThreadUpdated.
        if (checkWordsDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ThreadBannedWords)
            setState(ThreadsResult.Loading)
            checkWordsDisposable = bannedWordsUseCase.checkTitleAndContent(title, description)
                .subscribeOn(scheduler)
                .subscribe(
                    { words -> updateThread(threadUuid, words.title, words.content) },
                    { setState(ThreadsResult.Idle) }
                )

            disposables.add(checkWordsDisposable)
        }
    }

    private fun deleteThread(threadUuid: String) {
        if (deleteThreadDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ThreadDeleted)
            setState(ThreadsResult.Loading)
            // Like updateThread, this uses observeOn, so only the callbacks run on the scheduler;
            // success sets Refreshing rather than loading a page itself.
            deleteThreadDisposable = threadsUseCase.deleteThread(threadUuid)
                .observeOn(scheduler)
                .subscribe(
                    { setState(ThreadsResult.Refreshing) },
                    { error -> setState(ThreadsResult.LoadFailed(error)) }
                )

            disposables.add(deleteThreadDisposable)
        }
    }

    /**
     * These named BiFunction objects turn the two zipped results into a Pair, which the success
     * callbacks destructure into the user and the loaded data.
     */
    private object ZipUserAndThreads :
        BiFunction<UserRegistration, PaginatedThreads, Pair<UserRegistration, PaginatedThreads>> {
        override fun apply(
            user: UserRegistration,
            paginatedThreads: PaginatedThreads
        ): Pair<UserRegistration, PaginatedThreads> = user to paginatedThreads
    }

    private object ZipUserAndThread :
        BiFunction<UserRegistration, Thread, Pair<UserRegistration, Thread>> {
        override fun apply(
            user: UserRegistration,
            thread: Thread
        ): Pair<UserRegistration, Thread> = Pair(user, thread)
    }

}
