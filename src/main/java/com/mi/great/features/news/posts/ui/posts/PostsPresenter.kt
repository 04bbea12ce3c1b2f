/*
 * Loads pages of posts together with the user's registration and publishes the result as
 * PostsState. The current page number, filters and in-flight subscription are kept between events.
 * LoadFirstPage stores the category and tag filters that each later LoadNextPage reuses, so it
 * must come first, or null filters are used.
 */
package com.mi.great.features.news.posts.ui.posts

import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.posts.data.PostListGateway
import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.ViewUtils
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction

class PostsPresenter(
        private val postsUseCase: PostListGateway,
        private val userUseCase: UserProfileInteractor,
        private val scheduler: Scheduler) : BaseViewModel<PostsState, PostsEvent>() {

    /**
     * Starts disposed so the first loadPage call passes its check.
     */
    private var disposable: Disposable = Disposables.disposed()
    private var pageNumber = 1
    private var categoryId: String? = null
    private var tagId: String? = null

    /**
     * Pairs the two results so the success handler can destructure them; zip waits for both, and
     * an error from either goes to the error handler.
     */
    private object UserPostsZipper : BiFunction<UserRegistration, PaginatedPosts, Pair<UserRegistration, PaginatedPosts>> {
        override fun apply(user: UserRegistration,
                           paginatedPosts: PaginatedPosts) = Pair(user, paginatedPosts)
    }

    fun handleEvent(event: PostsEvent) {
        // Used as an expression so every event type has to be handled
        ViewUtils.exhaustive(when (event) {
            is PostsEvent.LoadFirstPage -> {
                // Resetting here and disposing the current request lets a new filter replace any
                // pending load, whose result is dropped.
                pageNumber = 1
                categoryId = event.categoryId
                tagId = event.tagId
                disposable.dispose()
                loadPage(pageNumber, categoryId, tagId)
            }
            is PostsEvent.LoadNextPage -> loadPage(pageNumber + 1, categoryId, tagId)
        })
    }

    /**
     * A request starts only when the previous subscription reports disposed, so LoadNextPage is
     * ignored while a load is still pending.
     */
    private fun loadPage(page: Int, categoryId: String?, tagId: String?) {
        if (disposable.isDisposed) {
            setState(PostsState.Loading)

            // pageNumber advances only on success: with page 1 loaded, a next-page request asks
            // for 2, and if it fails pageNumber stays 1, so the following LoadNextPage asks for 2
            // again.
            disposable = Single.zip(userUseCase.getUserRegistration(), postsUseCase
                    .loadPosts(page, categoryId, tagId), UserPostsZipper)
                    .observeOn(scheduler)
                    .subscribe(
                            { (user, paginatedPosts) ->
                                pageNumber = page
                                // Page 1 carries the user registration; later pages carry only the
                                // posts.
                                if (page == 1) setState(PostsState.FirstPageLoaded(paginatedPosts, user))
                                else setState(PostsState.NextPageLoaded(paginatedPosts))
                            },
                            { error -> setState(PostsState.Error(error)) }
                    )
            // The subscription is also tracked by the inherited disposables collection.
            disposables.add(disposable)
        }
    }
}
