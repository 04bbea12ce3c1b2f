/*
 * Turns forum screen events into ForumState2 updates by running topic paging, bookmark and user
 * profile streams and observing their results on the injected scheduler. handleEvent is the single
 * entry point. It tracks the current page number and routes each event to a loader that sets
 * ForumLoading first, then a loaded state or LoadFailed. Paging and bookmark toggling each keep
 * their own disposable, so a new request of that kind starts only while the previous one reports
 * disposed. Toggling is attempted only after the current user is found to be a verified-email,
 * Facebook or Google user.
 */
package com.mi.great.features.community.ui

import arrow.core.Option
import arrow.core.getOrElse
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.util.exhaustive
import com.mi.great.features.community.usecase.TopicsByForumUseCase
import com.mi.great.user.domain.User
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class TopicsViewModel(
        private val topicsUseCase: TopicsByForumUseCase,
        private val userUseCase: UserProfileInteractor,
        private val scheduler: Scheduler
) : BaseViewModel<ForumState2, ForumEvent2>() {

    /**
     * Both disposables start out already disposed, so the first isDisposed check in loadTopicsPage
     * or toggleTopic lets a request through; each new subscription replaces them.
     */
    private var topicsDisposable = Disposables.disposed()
    private var toggleDisposable = Disposables.disposed()
    /**
     * Current 1-based topics page: LoadFirstPage resets it, LoadNextPage pre-increments it and
     * ReloadPage reuses it, e.g. after LoadFirstPage then LoadNextPage it is 2 and a reload
     * fetches page 2 again.
     */
    private var page = 1

    fun handleEvent(event: ForumEvent2) {
        when (event) {
            is ForumEvent2.LoadFirstPage -> {
                page = 1
                loadTopicsPage(page, event.forumUuid)
            }
            is ForumEvent2.ReloadPage -> loadTopicsPage(page, event.forumUuid)
            is ForumEvent2.LoadNextPage -> if (topicsDisposable.isDisposed) loadTopicsPage(++page, event.forumUuid) else Unit
            is ForumEvent2.RequestTogglingBookmark -> verifyUserThenToggle(event.topicUuid)
            is ForumEvent2.LoadBookmark -> loadBookmark(event.topicUuid)
        }.exhaustive
    }

    private fun verifyUserThenToggle(uuid: String) {
        // Takes only the first emitted user option; if that fails, UserLoadErrorLogger logs a
        // warning and no state is set.
        userUseCase
                .getUserOptions()
                .observeOn(scheduler)
                .firstOrError()
                .subscribe({
                    // Any other user type, or no user at all (null from UserUnwrapper), just
                    // returns the screen to ForumIdle without toggling.
                    when (UserUnwrapper.apply(it)) {
                        is User.VerifiedEmailUser,
                        is User.FacebookUser,
                        is User.GoogleUser -> { this.toggleTopic(uuid) }
                        else -> setState(ForumState2.ForumIdle)
                    }.exhaustive
                }, UserLoadErrorLogger)
    }

    private fun loadTopicsPage(page: Int, forumUuid: String) {
        // While a previous page load's subscription is still active, the call does nothing, so
        // overlapping page loads are ignored.
        if (topicsDisposable.isDisposed) {
            setState(ForumState2.ForumLoading)
            topicsDisposable =
                    topicsUseCase
                            .getTopics(page, forumUuid)
                            .observeOn(scheduler)
                            .subscribe({
                                Timber.d("loaded page %s, total count: %s pagelen %s pageCount %s prevPage %s nextPage %s", page, it.pagination.count, it.pagination.pagelen, it.pagination.pageCount, it.pagination.prevPage, it.pagination.nextPage)
                                // The page argument, not the field, picks the state: page 1 yields
                                // FirstPageLoaded and any later page yields NextPageLoaded.
                                if (page == 1) {
                                    setState(ForumState2.FirstPageLoaded(it))
                                } else {
                                    setState(ForumState2.NextPageLoaded(it))
                                }
                            }, {
                                // On failure, page keeps the value it was already incremented to,
                                // so ReloadPage retries that same page number.
                                setState(ForumState2.LoadFailed(it))
                            })
            disposables.add(topicsDisposable)
        }
    }

    private fun toggleTopic(uuid: String) {
        // Same guard as paging: a toggle request is ignored while the previous toggle's
        // subscription is still active.
        if (toggleDisposable.isDisposed) {
            setState(ForumState2.ForumLoading)
            toggleDisposable =
                    topicsUseCase
                            .toggleTopicBookmark(uuid)
                            .observeOn(scheduler)
                            .subscribe({
                                setState(ForumState2.BookmarkToggledForTopic(it.isBookmarked))
                            }, {
                                setState(ForumState2.LoadFailed(it))
                            })
            disposables.add(toggleDisposable)
        }
    }

    /**
     * Reports the topic's current bookmark flag as loaded from the server, without toggling it.
     */
    private fun loadBookmark(topicUuid: String) {
        // Unlike paging and toggling, this load has no in-flight guard, and it reuses
        // BookmarkToggledForTopic, so observers receive the fetched flag the same way as a toggle
        // result.
        disposables.add(
                topicsUseCase
                        .getTopic(topicUuid)
                        .observeOn(scheduler)
                        .subscribe({
                            setState(ForumState2.BookmarkToggledForTopic(it.isBookmarked))
                        }, {
                            setState(ForumState2.LoadFailed(it))
                        })
        )
    }

    /**
     * Ignores the throwable itself and logs a fixed warning, so user loading failures show up only
     * in the logs.
     */
    private object UserLoadErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.w("loaded empty user in TopicsViewModel")
        }
    }

    // Unwraps the optional user; an absent user becomes null.
    private object UserUnwrapper : Function<Option<User>, User?> {
        override fun apply(userOption: Option<User>): User? {
            return userOption.getOrElse(NullUserProvider)
        }

        /**
         * Supplies null as the fallback that getOrElse returns when the option is empty.
         */
        private object NullUserProvider : () -> User? {
            override fun invoke(): User? = null
        }
    }

}
