/*
 * Shows a news screen with a featured strip above a paged post list, driven by two injected view
 * models. onCreateView inflates the binding, starts observing page states and post states, and
 * wires pull-to-refresh, the empty-state button and infinite scroll. Page states fill or append to
 * the two adapters. Post states only toggle the refresh spinner and show snackbars. The binding
 * lives from onCreateView to onDestroyView, and every helper reaches it through requireBinding.
 */
package com.mi.great.features.news.pages.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.NewsBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.blog.model.Post
import com.mi.great.features.news.posts.ui.post.PostState
import com.mi.great.features.news.posts.ui.post.PostViewModel
import com.mi.great.features.news.posts.ui.post.d.RelatedPostAdapter
import com.mi.great.features.news.posts.ui.posts.PostsAdapter
import com.mi.great.ui.decoration.EdgeSpacingDecoration
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.RtlLayoutChecker
import com.mi.great.util.exhaustive
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

class NewsPageScreen : Fragment() {
    companion object {
        fun newInstance(): Fragment =
            NewsPageScreen()
    }

    /**
     * Null outside the onCreateView–onDestroyView window, so requireBinding throws a
     * NullPointerException if it is called there.
     */
    private var binding: NewsBinding? = null

    private val newsViewModel: PagesViewModel by inject()

    private val postsViewModel: PostViewModel by inject()

    private val layoutDirectionHelper: RtlLayoutChecker by inject()
    private val navigator: FeatureNavigator by inject()
    private val analytics: AnalyticsManager by inject()

    /**
     * Overwritten with the page count each time updateContent runs.
     */
    private var totalCount = 0

    /**
     * Assigned only in setupAdapters on FirstPageLoaded; reaching it first through NextPageLoaded
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var newsAdapter: PostsAdapter

    private lateinit var featuredNewsAdapter: RelatedPostAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NewsBinding.inflate(inflater, container, false)

        analytics.trackScreen(
            activity = requireActivity(),
            event = Screen.NewsScreen()
        )

        // The binding must already be assigned here, because state callbacks from both observers
        // call requireBinding.
        bindNewsState()

        bindPostsState()

        requireBinding().newsRecyclerView.itemAnimator = DefaultItemAnimator()
        // Adds spacing to the featured strip, and includes the edge spacing only when the layout
        // is right-to-left.
        requireBinding().newsFeatured.addItemDecoration(
            EdgeSpacingDecoration(
                spacingPx = resources.getDimensionPixelSize(R.dimen.mgrt_margin_smaller),
                includeEdge = layoutDirectionHelper.isRtl()
            )
        )
        requireBinding().newsFeatured.itemAnimator = DefaultItemAnimator()
        // The spinner turns on here and is turned off only by a later state that calls
        // stopRefreshing.
        requireBinding().pullToRefresh.setOnRefreshListener {
            newsViewModel.onEvent(PageAction.RefreshAction)
        }

        requireBinding().emptyLayoutCta.setOnClickListener {
            navigator.openLocaleSettings(requireActivity())
        }

        bindScrollListener()

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs on every FirstPageLoaded, replacing both adapters and their lists; the user's
     * registration status is fixed into the new adapters at that moment.
     */
    private fun setupAdapters(user: UserRegistration) {
        val isRegistered = user is UserRegistration.RegisteredUser
        newsAdapter = PostsAdapter(navigator, postsViewModel, isRegistered)
        requireBinding().newsRecyclerView.adapter = newsAdapter
        featuredNewsAdapter = RelatedPostAdapter(navigator, resources, isRegistered, postsViewModel)
        requireBinding().newsFeatured.adapter = featuredNewsAdapter
    }

    private fun showEmptyState() {
        requireBinding().newsFeaturedLayout.setVisible(false)
        requireBinding().newsRecyclerView.setVisible(false)
        requireBinding().emptyLayoutMessage.setVisible(true)
        requireBinding().emptyLayoutCta.setVisible(true)
    }

    /**
     * Hides only the featured section; the post list keeps whatever it already showed.
     */
    private fun showNewsError(e: Throwable) {
        Timber.w(e, "error loading news")
        requireBinding().newsFeaturedLayout.setVisible(false)
        val retry = resources.getString(R.string.retry)
        // The error stays until the user taps retry.
        val snackbar = Snackbar
            .make(requireBinding().newsContent, resources.getString(R.string.error_loading_news), Snackbar.LENGTH_INDEFINITE)
            .setAction(retry) { newsViewModel.onEvent(PageAction.RefreshAction) }

        val snackbarView = snackbar.view
        // The cast requires the snackbar's parent to be a CoordinatorLayout; raising the bottom
        // margin by the navigation height lifts the bar above the bottom navigation.
        val params = snackbarView.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(
            params.leftMargin,
            params.topMargin,
            params.rightMargin,
            resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        )
        snackbarView.layoutParams = params
        snackbar.show()
    }

    private fun showPostsError(e: Throwable) {
        Timber.w(e, "error loading posts")
        Snackbar.make(requireBinding().newsContent, resources.getString(R.string.error_loading_news), Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Example: an empty list shows the empty state even if featured posts exist; a non-empty list
     * with no featured posts shows the list and hides the featured section.
     */
    private fun updateContent(list: List<Post>, featured: List<Post>, total: Int) {
        stopRefreshing()
        totalCount = total

        newsAdapter.submitList(list)
        featuredNewsAdapter.submitList(featured)
        if (list.isNotEmpty()) {
            showFeatured(featured.isNotEmpty())
        } else {
            showEmptyState()
        }
    }

    private fun showFeatured(show: Boolean) {
        requireBinding().newsFeaturedLayout.setVisible(show)
        requireBinding().newsRecyclerView.setVisible(true)
        requireBinding().emptyLayoutMessage.setVisible(false)
        requireBinding().emptyLayoutCta.setVisible(false)
    }

    private fun showLoading() {
        // The list stops taking clicks while loading; stopRefreshing makes it clickable again.
        requireBinding().pullToRefresh.isRefreshing = true
        requireBinding().newsRecyclerView.isClickable = false
    }

    /**
     * diff is the scroll range, the last child's height minus the viewport height; with a 3000px
     * child and a 1200px viewport, diff is 1800, so scrollY 1800 after oldScrollY 1790 sends
     * LoadMoreAction, while scrolling upward never does and each further downward event at the
     * bottom sends it again.
     */
    private fun checkLoadMore(scrollY: Int, view: NestedScrollView, oldScrollY: Int) {
        val v = view.getChildAt(view.childCount - 1)
        val diff = v.measuredHeight - view.measuredHeight
        if (scrollY >= diff && scrollY > oldScrollY) newsViewModel.onEvent(PageAction.LoadMoreAction)
    }

    private fun requireBinding(): NewsBinding = binding!!

    private fun stopRefreshing() {
        requireBinding().pullToRefresh.isRefreshing = false
        requireBinding().newsRecyclerView.isClickable = true
    }

    private fun bindScrollListener() {
        requireBinding().newsScrollView.setOnScrollChangeListener {
            v: NestedScrollView, _, scrollY, _, oldScrollY ->
            if (v.getChildAt(v.childCount - 1) != null) {
                checkLoadMore(scrollY = scrollY, view = v, oldScrollY = oldScrollY)
            }
        }
    }

    // Subscribe to news state.
    private fun bindNewsState() {
        // Setup is sent before observation starts, and BookmarkFilter is sent after the observer
        // is attached.
        newsViewModel.onEvent(PageAction.Setup(PageType.Guides))
        newsViewModel.observe(viewLifecycleOwner.lifecycleScope) { state ->
            when (state) {
                NewsPageState.Loading -> showLoading()

                // Initial setup of the list view, when the posts are loaded for the first time.
                is NewsPageState.FirstPageLoaded -> {
                    setupAdapters(state.user)
                    updateContent(
                        state.page.posts,
                        state.page.featuredPosts,
                        state.page.count
                    )
                }

                // Subsequent pages in the list view after initial setup.
                is NewsPageState.NextPageLoaded -> updateContent(
                    newsAdapter.currentList + state.page.posts, state.page.featuredPosts,
                    state.page.count
                )

                // Refreshing page error.
                is NewsPageState.Error -> {
                    // Clears the spinner before showing the error, so the retry action can start a
                    // fresh refresh.
                    stopRefreshing()
                    showNewsError(state.error)
                }
            }.exhaustive
        }

        newsViewModel.onEvent(PageAction.BookmarkFilter)
    }

    // Subscribe to posts state.
    private fun bindPostsState() {
        // Post operations share the page's refresh spinner: loading turns it on, and each other
        // state turns it off.
        postsViewModel.observe(viewLifecycleOwner.lifecycleScope) { state ->
            when (state) {
                is PostState.Error -> {
                    stopRefreshing()
                    showPostsError(state.error)
                }

                PostState.PostStateLoading -> showLoading()

                is PostState.PostLoaded -> {
                    stopRefreshing()
                }

                PostState.PostStateDone -> {
                    stopRefreshing()
                    // This Snackbar is anchored to the root layout, not newsContent, and it gets no
                    // bottom-navigation margin.
                    Snackbar.make(requireBinding().newsFragment, getString(R.string.operation_executed), Snackbar.LENGTH_SHORT).show()
                }
            }.exhaustive
        }
    }

}
