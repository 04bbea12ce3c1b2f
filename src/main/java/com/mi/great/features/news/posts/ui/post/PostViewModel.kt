/*
 * Turns PostEvent inputs into post requests and publishes each outcome as a PostState through the
 * inherited setState. handleEvent is the only public entry, and it hands each event to one private
 * action. Each action keeps its own Disposable field, which doubles as a busy flag, so a second
 * request of the same kind is ignored while one is running. Loading joins the user registration
 * and the post into a single PostLoaded state. Votes and bookmarks report PostStateDone or Error,
 * and view recording only logs. Every started subscription is also added to the inherited
 * disposables.
 */
package com.mi.great.features.news.posts.ui.post

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.blog.model.Post
import com.mi.great.features.posts.data.PostUuidGateway
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import timber.log.Timber

class PostViewModel (
        private val postUseCase: PostUuidGateway,
        private val userUseCase: UserProfileInteractor,
        private val scheduler: Scheduler,
    private val analyticsService: AnalyticsManager

    ) : BaseViewModel<PostState, PostEvent>() {

    /**
     * Each field starts out disposed, so the first request of its kind passes the guard. RxJava
     * marks a subscription disposed once it succeeds or fails, so a field only reads as busy while
     * its request is in flight.
     */
    private var loadDisposable: Disposable = Disposables.disposed()
    private var upvoteDisposable: Disposable = Disposables.disposed()
    private var downvoteDisposable: Disposable = Disposables.disposed()
    private var bookmarkDisposable: Disposable = Disposables.disposed()
    private var unbookmarkDisposable: Disposable = Disposables.disposed()
    private var viewDisposable: Disposable = Disposables.disposed()


    private fun addView(uuid: String) {
        if (viewDisposable.isDisposed) {
            // The analytics event fires when the request starts, before its outcome is known. It
            // is not sent for calls that the guard drops.
            analyticsService.trackEvent(AnalyticsEvent.PostViewed)


            viewDisposable = postUseCase.recordView(uuid)
                .subscribeOn(scheduler)
                .subscribe({

                    Timber.v("Viewed post with id: %s", uuid)
                }, {
                    // failures while recording a view are ignored
                })

            disposables.add(viewDisposable)
        }
    }



    private fun bookmarkPost(uuid: String) {
        // Bookmarking waits until both the bookmark and the unbookmark requests are idle, so the
        // two opposite requests never overlap. For example, a second tap while a bookmark is
        // pending is dropped, not queued.
        if (bookmarkDisposable.isDisposed && unbookmarkDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.PostBookmarked)

            bookmarkDisposable = postUseCase.bookmarkPost(uuid)
                .subscribeOn(scheduler)
                .subscribe({
                    Timber.v("post bookmarked = %s", uuid)

                    // PostStateDone carries no post data. A caller such as RelatedPostAdapter has
                    // already changed the flag and icon itself.
                    setState(PostState.PostStateDone)
                }, {
                    setState(PostState.Error(it))
                })

            disposables.add(bookmarkDisposable)
        }
    }
    private fun downvotePost(uuid: String) {
        // Downvoting shares the idle check with upvotePost. It is sent as removeUpvote, so it
        // clears the user's upvote.
        if (upvoteDisposable.isDisposed && downvoteDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.PostDownvoted)

            downvoteDisposable = postUseCase.removeUpvote(uuid)
                .subscribeOn(scheduler)
                .subscribe({
                    Timber.v("post downvoted = %s", uuid)

                    setState(PostState.PostStateDone)
                }, {
                    setState(PostState.Error(it))
                })

            disposables.add(downvoteDisposable)
        }
    }





    private fun loadPost(uuid: String) {
        if (loadDisposable.isDisposed) {
            // Loading is emitted before subscribing, so observers see it before PostLoaded or
            // Error.
            setState(PostState.PostStateLoading)

            // zip waits for both the user registration and the post, and the first failure becomes
            // Error. The pair is ordered user then post, while PostLoaded takes the post first.
            loadDisposable = Single.zip(userUseCase.getUserRegistration(),
                    postUseCase.getPost(uuid),
                    BiFunction { user: UserRegistration, post: Post -> user to post })
                .observeOn(scheduler)
                .subscribe({ (user, post) ->
                    setState(PostState.PostLoaded(post, user))
                }, { error ->
                    setState(PostState.Error(error))
                })

            // The subscription is kept both in the field, which serves as the busy flag, and in
            // the inherited disposables.
            disposables.add(loadDisposable)
        }
    }
    private fun unbookmarkPost(uuid: String) {
        if (bookmarkDisposable.isDisposed && unbookmarkDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.PostUnbookmarked)

            unbookmarkDisposable = postUseCase.unbookmarkPost(uuid)
                .subscribeOn(scheduler)
                .subscribe({
                    Timber.v("post unbookmarked = %s", uuid)

                    setState(PostState.PostStateDone)
                }, {
                    setState(PostState.Error(it))
                })

            disposables.add(unbookmarkDisposable)
        }
    }

    private fun upvotePost(uuid: String) {
        if (upvoteDisposable.isDisposed && downvoteDisposable.isDisposed) {
            analyticsService.trackEvent(AnalyticsEvent.PostUpvoted)

            upvoteDisposable = postUseCase.upvotePost(uuid)
                .subscribeOn(scheduler)
                .subscribe({
                    Timber.v("post upvoted = %s", uuid)

                    setState(PostState.PostStateDone)
                }, {
                    setState(PostState.Error(it))
                })

            disposables.add(upvoteDisposable)
        }
    }

    /**
     * Each event calls exactly one private action with its uuid. The action's guard may ignore the
     * call without any state change.
     */
    fun handleEvent(event: PostEvent) {
        when (event) {
            is PostEvent.LoadPost -> loadPost(event.uuid)
            is PostEvent.UpvotePost -> upvotePost(event.uuid)
            is PostEvent.DownvotePost -> downvotePost(event.uuid)
            is PostEvent.BookmarkPost -> bookmarkPost(event.uuid)
            is PostEvent.UnbookmarkPost -> unbookmarkPost(event.uuid)
            is PostEvent.ViewPost -> addView(event.uuid)
        }.exhaustive
    }


}
