package com.mi.great.features.community.ui

import arrow.core.Option
import arrow.core.getOrElse
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserRepository
import com.mi.great.extensions.exhaustive
import com.mi.great.features.community.usecase.TopicsByForumUseCase
import com.mi.great.user.domain.User
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class TopicsViewModel(
        private val topicsUseCase: TopicsByForumUseCase,
        private val userUseCase: UserRepository,
        private val scheduler: Scheduler
) : BaseViewModel<ForumState2, ForumEvent2>() {

    /**
     * Starts disposed so the first request passes the isDisposed guard.
     */
    private var topicsDisposable = Disposables.disposed()
    private var toggleDisposable = Disposables.disposed()
    private var page = 1

    override fun handleEvent(event: ForumEvent2) {
        when (event) {
            is ForumEvent2.LoadFirstPage -> {
                // Reset so the response is delivered as FirstPageLoaded.
                page = 1
                loadTopicsPage(page, event.forumUuid)
            }
            is ForumEvent2.ReloadPage -> loadTopicsPage(page, event.forumUuid)
            is ForumEvent2.LoadNextPage -> loadTopicsPage(++page, event.forumUuid)
            is ForumEvent2.RequestToggleBookmark -> verifyUserThenToggle(event.topicUuid)
        }.exhaustive
    }

    /**
     * Only verified-email, Facebook and Google users reach toggleTopic; any other user, or none,
     * sets ForumIdle.
     */
    private fun verifyUserThenToggle(uuid: String) {
        userUseCase
                .load()
                .z(scheduler)
                .y(UserUnwrapper)
                .u()
                .subscribe({
                    when (it) {
                        is User.VerifiedEmailUser,
                        is User.FacebookUser,
                        is User.GoogleUser -> { this.toggleTopic(uuid) }
                        else -> setState(ForumState2.ForumIdle)
                    }.exhaustive
                }, UserLoadErrorLogger)
    }

    private fun loadTopicsPage(page: Int, forumUuid: String) {
        // While a page request is still subscribed, new page requests are dropped, not queued.
        if (topicsDisposable.isDisposed) {
            setState(ForumState2.ForumLoading)
            topicsDisposable =
                    topicsUseCase
                            .getTopicsPaginated(page, forumUuid)
                            .o(scheduler)
                            .subscribe({
                                l.a.a.a("loaded page %s, total count: %s pagelen %s pageCount %s prevPage %s nextPage %s", page, it.pagination.totalCount, it.pagination.pageLength, it.pagination.pageCount, it.pagination.prevPage, it.pagination.nextPage)
                                // Uses the parameter, not the field: page 1 yields
                                // FirstPageLoaded, any other page NextPageLoaded.
                                if (page == 1) {
                                    setState(ForumState2.FirstPageLoaded(it))
                                } else {
                                    setState(ForumState2.NextPageLoaded(it))
                                }
                            }, {
                                setState(ForumState2.LoadFailed(it))
                            })
            disposables.c(topicsDisposable)
        }
    }

    private fun toggleTopic(uuid: String) {
        // A toggle requested while one is still subscribed is ignored.
        if (toggleDisposable.isDisposed) {
            setState(ForumState2.ForumLoading)
            toggleDisposable =
                    topicsUseCase
                            .toggleTopicBookmark(uuid)
                            .o(scheduler)
                            .subscribe({
                                setState(ForumState2.BookmarkToggled(it.isBookmarked))
                            }, {
                                setState(ForumState2.LoadFailed(it))
                            })
            disposables.c(toggleDisposable)
        }
    }

    /**
     * A failed user load only logs; no toggle happens and the state is left unchanged.
     */
    private object UserLoadErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            l.a.a.k("loaded empty user in TopicsViewModel")
        }
    }

    // Unwraps the optional user; an absent user becomes null.
    private object UserUnwrapper : Function<Option<User>, User?> {
        override fun apply(userOption: Option<User>): User? {
            return userOption.getOrElse(NullUserProvider)
        }

        /**
         * Fallback for an empty Option, making the unwrapped user null.
         */
        private object NullUserProvider : () -> User? {
            override fun invoke(): User? = null
        }
    }

}
