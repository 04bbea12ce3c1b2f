/*
 * Loads numbered pages of posts for one list type and publishes them as NewsPageState. onEvent
 * picks the page number and calls loadPage, which pairs the user registration with the page
 * request and maps the result to a first-page, next-page or error state. Setup must arrive before
 * any loading action, because pageType has no value until then.
 */
package com.mi.great.features.news.pages.ui

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.news.PagesInteractor
import com.mi.great.features.feed.model.PostPage
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import timber.log.Timber

class PagesViewModel(
    private val pagesUseCase: PagesInteractor,
    private val userUseCase: UserProfileInteractor,
    private val scheduler: Scheduler,
    private val analyticsService: AnalyticsManager
) : BaseViewModel<NewsPageState, PageAction>() {
    /**
     * Starts out already disposed, so the first loadPage call passes the in-flight check;
     * afterwards it holds the running request.
     */
    private var disposable: Disposable = Disposables.disposed()
    /**
     * Last page that loaded successfully. A failed load leaves it unchanged, so after page 3 a
     * failed load-more asks for page 4 again on the next try.
     */
    private var currentPage: Int = 1
    private lateinit var pageType: PageType

    private fun loadPage(page: Int, type: PageType) {
        // Ignore the request while a previous load is still running
        if (disposable.isDisposed) {
            setState(NewsPageState.Loading)

            val pagesUseCase =
                if (type == PageType.Guides) pagesUseCase.getNewsPage(page)
                else pagesUseCase.getGuidesPage(page)

            // Both requests must succeed to produce a result; if either fails, the error goes to
            // the second callback and the state becomes Error.
            disposable = Single
                .zip(
                    userUseCase.getUserRegistration(),
                    pagesUseCase,
                    BiFunction<UserRegistration, PostPage, Pair<UserRegistration, PostPage>> { t1, t2 ->
                        Pair(t1, t2)
                    }
                )
                .observeOn(scheduler)
                .subscribe({
                    Timber.d("loaded page %s, total count: %s for type: %s", page, it.second.count, pageType)
                    currentPage = page

                    // Page 1 comes only from refresh or bookmark filter and gets its own state
                    // type; any higher number continues the list.
                    if (page == 1) {
                        setState(NewsPageState.FirstPageLoaded(it.second, it.first))
                    } else {
                        setState(NewsPageState.NextPageLoaded(it.second, it.first))
                    }
                }, {
                    setState(NewsPageState.Error(it))
                })
            disposables.add(disposable)
        }
    }

    override fun onEvent(event: PageAction) {
        when (event) {
            is PageAction.Setup -> {
                this.pageType = event.type
            }
            PageAction.RefreshAction -> {
                currentPage = 1
                loadPage(currentPage, pageType)
            }
            PageAction.LoadMoreAction -> {
                analyticsService.trackEvent(AnalyticsEvent.NextPage)
                // Asks for the page after the last successful one, for example 2 when currentPage
                // is 1.
                loadPage(currentPage + 1, pageType)
            }
            PageAction.BookmarkFilter -> {
                // The same reload of page 1 as RefreshAction, with an analytics event sent first.
                analyticsService.trackEvent(AnalyticsEvent.FirstPage)
                currentPage = 1
                loadPage(currentPage, pageType)
            }

        }.exhaustive
    }

}
