package com.mi.great.features.community.ui

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserRepository
import com.mi.great.extensions.exhaustive
import com.mi.great.features.bannedwords.BannedWordsChecker
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.domain.VoteType
import com.mi.great.features.community.network.dto.VoteTypeMapper
import com.mi.great.features.community.usecase.ThreadUseCase
import com.mi.great.user.domain.UserRegistration
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction

class ThreadsPresenter(
    private val threadsUseCase: ThreadUseCase,
    private val userUseCase: UserRepository,
    private val bannedWordsUseCase: BannedWordsChecker,
    private val scheduler: Scheduler,
    private val analyticsService: AnalyticsManager
) : BaseViewModel<ThreadsState, ThreadEvent>() {

    /**
     * Each starts disposed so the first request of its kind passes the isDisposed guard; while one
     * is running, further requests of that kind are dropped, not queued.
     */
    private var loadThreadsDisposable: Disposable = Disposables.disposed()
    private var loadThreadDisposable: Disposable = Disposables.disposed()
    private var updateThreadDisposable: Disposable = Disposables.disposed()
    private var deleteThreadDisposable: Disposable = Disposables.disposed()
    private var checkWordsDisposable: Disposable = Disposables.disposed()
    private var toggleBookmarkDisposable: Disposable = Disposables.disposed()
    private var toggleVoteDisposable: Disposable = Disposables.disposed()

    /**
     * Page of the last load that actually started. LoadNextPage asks for currentPage + 1, so after
     * page 3 starts the next request is page 4.
     */
    private var currentPage = 1

    override fun handleEvent(event: ThreadEvent) {
        when (event) {
            is ThreadEvent.LoadFirstPage -> loadThreads(page = 1, topicUuid = event.topicUuid)
            is ThreadEvent.LoadNextPage -> loadThreads(page = currentPage + 1, topicUuid = event.topicUuid)
            is ThreadEvent.UpdateThread -> checkBannedWords(
                threadUuid = event.threadUuid,
                title = event.threadTitle,
                description = event.threadDescription
            )
            is ThreadEvent.ExecuteUpdateThread -> updateThread(
                threadUuid = event.threadUuid,
                title = event.threadTitle,
                description = event.threadDescription
            )
            is ThreadEvent.RequestTogglingBookmark -> toggleBookmark(event.threadUuid)
            is ThreadEvent.RequestTogglingVote -> toggleVote(event.threadUuid, event.voteType)
            is ThreadEvent.LoadSingleThread -> loadThread(event.threadUuid)
            is ThreadEvent.DeleteThread -> deleteThread(event.threadUuid)
        }.exhaustive
    }

    private fun loadThreads(page: Int, topicUuid: String) {
        // RxJava marks the subscription disposed once it succeeds or fails, so this only blocks
        // while a load is in flight. currentPage changes only when a load starts.
        if (loadThreadsDisposable.isDisposed) {
            currentPage = page

            setState(ThreadsState.Loading)

            // Zip emits only after both the user and the page arrive; an error from either goes to
            // LoadFailed.
            loadThreadsDisposable = Single.zip(
                userUseCase.retrieveUserRegistration(),
                threadsUseCase.getThreads(page, topicUuid),
                ZipUserAndThreads
            )
                .subscribeOn(scheduler)
                .subscribe(
                    { pair ->
                        val (user, threads) = pair
                        // Only page 1 yields FirstPageLoaded; every later page yields
                        // NextPageLoaded.
                        if (page == 1) {
                            setState(ThreadsState.FirstPageLoaded(threads, user))
                        } else {
                            setState(ThreadsState.NextPageLoaded(threads, user))
                        }
                    },
                    { error -> setState(ThreadsState.LoadFailed(error)) }
                )

            disposables.add(loadThreadsDisposable)
        }
    }

    private fun loadThread(threadUuid: String) {
        if (loadThreadDisposable.isDisposed) {
            setState(ThreadsState.Loading)

            loadThreadDisposable = Single.zip(
                userUseCase.retrieveUserRegistration(),
                threadsUseCase.getThread(threadUuid),
                ZipUserAndThread
            )
                .subscribeOn(scheduler)
                .subscribe(
                    { pair ->
                        val (user, thread) = pair
                        setState(ThreadsState.ThreadLoaded(thread, user))

                    },
                    { error -> setState(ThreadsState.LoadFailed(error)) }
                )

            disposables.add(loadThreadDisposable)
        }
    }

    private fun toggleBookmark(threadUuid: String) {
        if (toggleBookmarkDisposable.isDisposed) {
            // Tracked only when the request actually starts, not for dropped repeats.
            analyticsService.trackEvent(AnalyticsEvent.ThreadBookmarkToggled)
            setState(ThreadsState.Loading)
            toggleBookmarkDisposable = threadsUseCase.toggleThreadBookmark(threadUuid)
                .subscribeOn(scheduler)
                .subscribe(
                    { bookmark -> setState(ThreadsState.BookmarkToggled(bookmark.isBookmarked)) },
                    { error -> setState(ThreadsState.LoadFailed(error)) }
                )

            disposables.add(toggleBookmarkDisposable)
        }
    }

    private fun toggleVote(threadUuid: String, voteType: VoteType) {
        if (toggleVoteDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ThreadVoteToggled)
            setState(ThreadsState.Loading)
            // The resulting VoteToggled state comes from the server's vote, not from the requested
            // voteType.
            toggleVoteDisposable = threadsUseCase.toggleThreadVote(
                threadUuid,
                voteType.value
            )
                .subscribeOn(scheduler)
                .subscribe(
                    { response ->
                        setState(ThreadsState.VoteToggled(VoteTypeMapper.toVoteType(response.vote)))
                    },
                    { error -> setState(ThreadsState.LoadFailed(error)) }
                )

            disposables.add(toggleVoteDisposable)
        }
    }

    private fun updateThread(threadUuid: String, title: String, description: String) {
        if (updateThreadDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ThreadUpdated)
            setState(ThreadsState.Loading)
            // observeOn only moves the callbacks to scheduler; the subscription itself starts on
            // the calling thread.
            updateThreadDisposable = threadsUseCase.updateThread(threadUuid, title, description)
                .observeOn(scheduler)
                .subscribe(
                    { setState(ThreadsState.Refreshing) },
                    { error -> setState(ThreadsState.LoadFailed(error)) }
                )

            disposables.add(updateThreadDisposable)
        }
    }

    // Updates the thread with the text returned by the banned-words check
    private fun checkBannedWords(threadUuid: String, title: String, description: String) {
        // If the check fails, state returns to Idle with no error and no update is sent. On
        // success, updateThread is skipped while another update is still running.
        // ExecuteUpdateThread goes straight to updateThread without this check.
        if (checkWordsDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ThreadBannedWords)
            setState(ThreadsState.Loading)
            checkWordsDisposable = bannedWordsUseCase.checkTitleAndContent(title, description)
                .subscribeOn(scheduler)
                .subscribe(
                    { words -> updateThread(threadUuid, words.title, words.content) },
                    { setState(ThreadsState.Idle) }
                )

            disposables.add(checkWordsDisposable)
        }
    }

    private fun deleteThread(threadUuid: String) {
        if (deleteThreadDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.ThreadDeleted)
            setState(ThreadsState.Loading)
            deleteThreadDisposable = threadsUseCase.deleteThread(threadUuid)
                .observeOn(scheduler)
                .subscribe(
                    { setState(ThreadsState.ThreadDeleted) },
                    { error -> setState(ThreadsState.LoadFailed(error)) }
                )

            disposables.add(deleteThreadDisposable)
        }
    }

    /**
     * Pairs the two results so the subscriber can destructure them as (user, threads). The object
     * holds no state, so one instance serves every call.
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
