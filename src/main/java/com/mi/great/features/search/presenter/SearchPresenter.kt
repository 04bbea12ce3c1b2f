/*
 * Turns typed search text and paging and filter events into SearchState updates. Text goes into a
 * BehaviorSubject, is checked against a two-character minimum, debounced and deduplicated, and
 * then performSearch picks a loader from the current filter. Paging, retry and filter events call
 * performSearch directly with the last text. Every loader zips the user's registration with one
 * repository search, switches to the injected scheduler and emits FirstPageLoaded or
 * NextPageLoaded depending on page. Only one request is live at a time, because performSearch
 * disposes the previous one before a loader stores the new Disposable.
 */
package com.mi.great.features.search.presenter

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.features.community.domain.PaginatedForums
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.PaginatedTopics
import com.mi.great.features.search.result.SearchResult
import com.mi.great.features.search2.SearchResultsRepository
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.exhaustive

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

/**
 * Takes a Scheduler so the caller decides where results arrive; the text pipeline and every loader
 * observeOn it before calling setState.
 */
class SearchPresenter(
    private val searchUseCase: SearchResultsRepository,
    private val userUseCase: UserProfileInteractor,
    private val scheduler: Scheduler,
    private val analyticsService: AnalyticsManager
) : BaseViewModel<SearchState, SearchEvent>() {

    /**
     * Holds the latest search term. Paging, retry and filter events also read its value, and it
     * keeps terms shorter than two characters because the length filter runs downstream.
     */
    private val searchText: BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * Current page, starting at 1; LoadFirstPage resets it and LoadNextPage increments it. Loaders
     * only compare it with 1 to choose between first-page and next-page states.
     */
    private var page: Int = 1
    /**
     * Active filter; it is also copied into every loaded state at the moment the response arrives.
     */
    private var mode: SearchFilter = SearchFilter.AllFilter

    /**
     * Starts as an already disposed Disposable, so the field is never null and the isDisposed
     * check in performSearch needs no null case.
     */
    private var textSubscription: Disposable = Disposables.disposed()
    private var requestSubscription: Disposable = Disposables.disposed()

    init {
        // Subscribed once for the presenter's life, and every term pushed by LoadFirstPage passes
        // through here. Only a term that stays unchanged for 500 ms reaches the search: pushing
        // "ab" at 0 ms and "abc" at 300 ms searches only "abc", at about 800 ms.
        // distinctUntilChanged then drops a term equal to the last one searched, so sending
        // LoadFirstPage("ab") twice runs one search even though page was reset.
        textSubscription = searchText
            .doOnNext {
                // Runs before the filter, so a short term updates the state at once on the thread
                // that called onNext. For example, "a" or "" yields SearchTermTooShort without
                // waiting for the debounce.
                if (it.length < 2) {
                    setState(SearchState.SearchTermTooShort(it))
                }
            }
            .filter(MinLengthFilter)
            .debounce (500, TimeUnit.MILLISECONDS, Schedulers.computation())
            .observeOn(scheduler)
            .distinctUntilChanged()
            .subscribe(
                {
                    // This runs on the presenter's scheduler after debounce. It reads page and
                    // mode as they are when the debounced term fires, not when the term was typed.
                    performSearch(it, page, mode)
                }, {
                    // This handler has no term to report, so the state carries an empty text.
                    setState(SearchState.Error("", it))
                }
            )
    }

    /**
     * Flattens the combined search response into one list in a fixed order: forums, topics,
     * threads, news, messages, guides, skipping any null group. Each += builds a new list, so two
     * forums and three news items give five entries with the forums first.
     */
    private fun SearchResult.collectAll(): List<Any> {
        var result: List<Any> = emptyList()
        forums?.let { result += it }
        topics?.let { result += it }
        threads?.let { result += it }
        news?.let { result += it }
        messages?.let { result += it }
        guides?.let { result += it }
        return result
    }

    /**
     * Same flattening as collectAll, but it keeps only news and guides, news first; with both null
     * the result is an empty list.
     */
    private fun SearchResult.collectPaged(): List<Any> {
        var result: List<Any> = emptyList()
        news?.let { result += it }
        guides?.let { result += it }
        return result
    }

    /**
     * Shared entry for the debounced text path and for paging, retry and filter events. It takes
     * page and filter as arguments, but the loaders read the mode field when building states.
     */
    private fun performSearch(text: String, page: Int, filter: SearchFilter) {
        // Emitted before the request starts, so the view leaves any previous loaded, error or
        // too-short state.
        setState(SearchState.Idle)

        // Disposing the previous request stops its callbacks, so a slower, older response cannot
        // overwrite the state of this newer search.
        if (!requestSubscription.isDisposed) {
            requestSubscription.dispose()
        }
        // Routes each filter value to exactly the loader written in its branch. .exhaustive uses
        // the when as an expression, so a new SearchFilter value without a branch fails to
        // compile.
        when (filter) {
            SearchFilter.AllFilter -> loadAllResults(text, page)
            SearchFilter.TopicsFilter -> loadNews(text, page)
            SearchFilter.ForumsFilter -> loadGuides(text, page)
            SearchFilter.ThreadsFilter -> loadForums(text, page)
            SearchFilter.GuidesFilter -> loadTopics(text, page)
            SearchFilter.MessagesFilter -> loadThreads(text, page)
            SearchFilter.NewsFilter -> loadMessages(text, page)
            SearchFilter.UsersFilter -> loadAllPaged(text, page)
        }.exhaustive
    }

    /**
     * Zips the user registration with the combined search. zip emits only when both succeed, and a
     * failure of either reaches the error handler with the term. The request does not include
     * page; page only picks the state type, and the count passed is 0.
     */
    private fun loadAllResults(text: String, page: Int) {
        requestSubscription = Single.zip(
            userUseCase.getUserRegistration(),
            searchUseCase.search(text),
            SearchResultZip
        )
            .observeOn(scheduler)
            .subscribe(
                {
                    val user = it.first
                    val searchResult = it.second
                    // Page 1 replaces the list via FirstPageLoaded; any later page emits
                    // NextPageLoaded, which takes no count.
                    if (page == 1) {
                        setState(SearchState.FirstPageLoaded(
                            searchResult.collectAll(),
                            user,
                            mode,
                            0
                        ))
                    } else {
                        setState(SearchState.NextPageLoaded(
                            searchResult.collectAll(),
                            user,
                            mode
                        ))
                    }
                }, {
                    // Unlike the text pipeline's handler, this one carries the searched term.
                    setState(SearchState.Error(text, it))
                }
            )
    }

    /**
     * Forum search; same flow as loadAllResults, but the first page also passes pagination.count
     * from the response.
     */
    private fun loadForums(text: String, page: Int) {
        requestSubscription = Single.zip(
            userUseCase.getUserRegistration(),
            searchUseCase.searchForums(text),
            ForumsZip
        )
            .observeOn(scheduler)
            .subscribe(
                {
                    val user = it.first
                    val forums = it.second
                    if (page == 1) {
                        setState(SearchState.FirstPageLoaded(
                            forums.forums,
                            user,
                            mode,
                            forums.pagination.count
                        ))
                    } else {
                        setState(SearchState.NextPageLoaded(
                            forums.forums,
                            user,
                            mode
                        ))
                    }
                }, {
                    setState(SearchState.Error(text, it))
                }
            )
    }

    /**
     * Searches guides, which come back as PaginatedPosts, so the first-page count comes from
     * pagination.totalArticles instead of count.
     */
    private fun loadGuides(text: String, page: Int) {
        requestSubscription = Single.zip(
            userUseCase.getUserRegistration(),
            searchUseCase.searchGuides(text),
            UserAndPageCZip
        )
            .observeOn(scheduler)
            .subscribe(
                {
                    val user = it.first
                    val guides = it.second
                    if (page == 1) {
                        setState(SearchState.FirstPageLoaded(
                            guides.posts,
                            user,
                            mode,
                            guides.pagination.totalArticles
                        ))
                    } else {
                        setState(SearchState.NextPageLoaded(
                            guides.posts,
                            user,
                            mode
                        ))
                    }
                }, {
                    setState(SearchState.Error(text, it))
                }
            )
    }

    /**
     * Message search; emits messages.messages and, on page 1, pagination.count.
     */
    private fun loadMessages(text: String, page: Int) {
        requestSubscription = Single.zip(
            userUseCase.getUserRegistration(),
            searchUseCase.searchMessages(text),
            MessagesZip
        )
            .observeOn(scheduler)
            .subscribe(
                {
                    val user = it.first
                    val messages = it.second
                    if (page == 1) {
                        setState(SearchState.FirstPageLoaded(
                            messages.messages,
                            user,
                            mode,
                            messages.pagination.count
                        ))
                    } else {
                        setState(SearchState.NextPageLoaded(
                            messages.messages,
                            user,
                            mode
                        ))
                    }
                }, {
                    setState(SearchState.Error(text, it))
                }
            )
    }

    /**
     * News search using the PaginatedPosts shape, so like loadGuides it reports totalArticles on
     * page 1.
     */
    private fun loadNews(text: String, page: Int) {
        requestSubscription = Single.zip(
            userUseCase.getUserRegistration(),
            searchUseCase.searchNews(text),
            UserAndPageEZip
        )
            .observeOn(scheduler)
            .subscribe(
                {
                    val user = it.first
                    val news = it.second
                    if (page == 1) {
                        setState(SearchState.FirstPageLoaded(
                            news.posts,
                            user,
                            mode,
                            news.pagination.totalArticles
                        ))
                    } else {
                        setState(SearchState.NextPageLoaded(
                            news.posts,
                            user,
                            mode
                        ))
                    }
                }, {
                    setState(SearchState.Error(text, it))
                }
            )
    }

    /**
     * Calls the same combined search as loadAllResults but keeps only news and guides through
     * collectPaged; the first-page count is 0.
     */
    private fun loadAllPaged(text: String, page: Int) {
        requestSubscription = Single.zip(
            userUseCase.getUserRegistration(),
            searchUseCase.search(text),
            SearchResultZip2
        )
            .observeOn(scheduler)
            .subscribe(
                {
                    val user = it.first
                    val searchResult = it.second
                    if (page == 1) {
                        setState(SearchState.FirstPageLoaded(
                            searchResult.collectPaged(),
                            user,
                            mode,
                            0
                        ))
                    } else {
                        setState(SearchState.NextPageLoaded(
                            searchResult.collectPaged(),
                            user,
                            mode
                        ))
                    }
                }, {
                    setState(SearchState.Error(text, it))
                }
            )
    }

    /**
     * Thread search; emits threads.threads and, on page 1, pagination.count.
     */
    private fun loadThreads(text: String, page: Int) {
        requestSubscription = Single.zip(
            userUseCase.getUserRegistration(),
            searchUseCase.searchThreads(text),
            ThreadsZip
        )
            .observeOn(scheduler)
            .subscribe(
                {
                    val user = it.first
                    val threads = it.second
                    if (page == 1) {
                        setState(SearchState.FirstPageLoaded(
                            threads.threads,
                            user,
                            mode,
                            threads.pagination.count
                        ))
                    } else {
                        setState(SearchState.NextPageLoaded(
                            threads.threads,
                            user,
                            mode
                        ))
                    }
                }, {
                    setState(SearchState.Error(text, it))
                }
            )
    }

    /**
     * Topic search; emits topics.topics and, on page 1, pagination.count.
     */
    private fun loadTopics(text: String, page: Int) {
        requestSubscription = Single.zip(
            userUseCase.getUserRegistration(),
            searchUseCase.searchTopics(text),
            TopicsZip
        )
            .observeOn(scheduler)
            .subscribe(
                {
                    val user = it.first
                    val topics = it.second
                    if (page == 1) {
                        setState(SearchState.FirstPageLoaded(
                            topics.topics,
                            user,
                            mode,
                            topics.pagination.count
                        ))
                    } else {
                        setState(SearchState.NextPageLoaded(
                            topics.topics,
                            user,
                            mode
                        ))
                    }
                }, {
                    setState(SearchState.Error(text, it))
                }
            )
    }

    /**
     * Only LoadFirstPage goes through the debounce and the length check. The other events call
     * performSearch at once with searchText.value, the last term pushed, which may be shorter than
     * two characters.
     */
    override fun onEvent(event: SearchEvent) {
        when(event) {
            is SearchEvent.LoadFirstPage -> {
                // Reset before onNext, because the debounced search reads page when it fires.
                page = 1
                analyticsService.trackEvent(AnalyticsEvent.SearchFirstPage)
                searchText.onNext(event.textToSearch)
            }
            SearchEvent.LoadNextPage -> {
                // Incremented even when no term exists yet. In that case value is null and no
                // request is made, so page goes from 1 to 2 with nothing loaded.
                page++
                analyticsService.trackEvent(AnalyticsEvent.SearchNextPage)
                searchText.value?.let {
                    performSearch(it, page, mode)
                }
            }
            // Repeats the current term, page and filter without changing page or mode.
            SearchEvent.Retry -> {
                searchText.value?.let {
                    performSearch(it, page, mode)
                }
            }
            is SearchEvent.RequestFiltering -> {
                // The page is kept, so filtering after loading page 3 runs with page 3 and emits
                // NextPageLoaded rather than a first page.
                mode = event.filter
                // mode.id is logged after the assignment, so analytics sees the new filter.
                analyticsService.trackEvent(AnalyticsEvent.SearchFiltered(mode.id))
                searchText.value?.let {
                    performSearch(it, page, mode)
                }
            }
        }.exhaustive
    }

    /**
     * Passes terms of two or more characters. This is the same threshold as the doOnNext check, so
     * every term either sets SearchTermTooShort or continues.
     */
    private object MinLengthFilter: Predicate<String> {
        override fun test(it: String): Boolean = it.length >= 2
    }

    /**
     * Each zip object pairs the user with one response, so subscribers read it.first and
     * it.second. SearchResultZip2 has the same body as this one.
     */
    private object SearchResultZip : BiFunction<UserRegistration, SearchResult, Pair<UserRegistration, SearchResult>> {
        override fun apply(
            user: UserRegistration,
            result: SearchResult
        ): Pair<UserRegistration, SearchResult> = user to result
    }

    private object SearchResultZip2 : BiFunction<UserRegistration, SearchResult, Pair<UserRegistration, SearchResult>> {
        override fun apply(
            user: UserRegistration,
            result: SearchResult
        ): Pair<UserRegistration, SearchResult> = user to result
    }

    private object ForumsZip : BiFunction<UserRegistration, PaginatedForums, Pair<UserRegistration, PaginatedForums>> {
        override fun apply(
            user: UserRegistration,
            result: PaginatedForums
        ): Pair<UserRegistration, PaginatedForums> = user to result
    }

    private object ThreadsZip : BiFunction<UserRegistration, PaginatedThreads, Pair<UserRegistration, PaginatedThreads>> {
        override fun apply(
            user: UserRegistration,
            result: PaginatedThreads
        ): Pair<UserRegistration, PaginatedThreads> = user to result
    }

    private object TopicsZip : BiFunction<UserRegistration, PaginatedTopics, Pair<UserRegistration, PaginatedTopics>> {
        override fun apply(
            user: UserRegistration,
            result: PaginatedTopics
        ): Pair<UserRegistration, PaginatedTopics> = user to result
    }

    private object MessagesZip : BiFunction<UserRegistration, PaginatedMessages, Pair<UserRegistration, PaginatedMessages>> {
        override fun apply(
            user: UserRegistration,
            result: PaginatedMessages
        ): Pair<UserRegistration, PaginatedMessages> = user to result
    }

    /**
     * UserAndPageCZip and UserAndPageEZip share the PaginatedPosts type; loadGuides uses the first
     * and loadNews the second.
     */
    private object UserAndPageCZip : BiFunction<UserRegistration, PaginatedPosts, Pair<UserRegistration, PaginatedPosts>> {
        override fun apply(
            user: UserRegistration,
            result: PaginatedPosts
        ): Pair<UserRegistration, PaginatedPosts> = user to result
    }

    private object UserAndPageEZip : BiFunction<UserRegistration, PaginatedPosts, Pair<UserRegistration, PaginatedPosts>> {
        override fun apply(
            user: UserRegistration,
            result: PaginatedPosts
        ): Pair<UserRegistration, PaginatedPosts> = user to result
    }
}
