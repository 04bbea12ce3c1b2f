/*
 * Shows a paged list of posts from PagesViewModel in a RecyclerView inside a NestedScrollView,
 * with pull-to-refresh, an empty state and error snackbars. onCreateView wires up both view
 * models. Page states flow into showGuides, which rebuilds the adapter and switches between the
 * list and the empty views. PostViewModel states only toggle the loading indicator and show
 * snackbars. Scrolling to the bottom sends LoadMoreAction, and the binding is usable only between
 * onCreateView and onDestroyView.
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
import com.mi.great.binding.ScreenGuidesBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.blog.model.Post
import com.mi.great.features.news.posts.ui.post.PostState
import com.mi.great.features.news.posts.ui.post.PostViewModel
import com.mi.great.features.news.posts.ui.posts.PostsAdapter
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.exhaustive
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

class GuidesPageScreen : Fragment() {

    companion object {
        fun newInstance(): Fragment {
            return GuidesPageScreen()
        }
    }

    private val navigator: FeatureNavigator by inject()
    private val pagesViewModel: PagesViewModel by inject()
    private val postViewModel: PostViewModel by inject()
    private val analytics: AnalyticsManager by inject()

    /**
     * Replaced with a new instance on every showGuides call. NextPageLoaded reads its currentList,
     * so an earlier page must have set it before that state arrives.
     */
    private lateinit var guidesAdapter: PostsAdapter
    private var binding: ScreenGuidesBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws a
     * NullPointerException outside that window, for example from a callback that runs after the
     * view is gone.
     */
    private val requireBinding get() = binding!!
    private var currentPosition: Int = 0

    private fun showGuides(
        list: List<Post>,
        position: Int,
        registration: UserRegistration
    ) {
        hideLoading()

        // The adapter is rebuilt for each page so the registered-user flag from the latest state
        // applies. The list submitted next already holds every page shown so far.
        setupAdapter(registration is UserRegistration.RegisteredUser)
        currentPosition = position

        guidesAdapter.submitList(list)

        if (list.isNotEmpty()) {
            showRecycler()
        } else {
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        requireBinding.newsRecyclerView.setVisible(false)
        requireBinding.emptyLayoutMessage.setVisible(true)
        requireBinding.emptyLayoutCta.setVisible(true)
    }

    private fun showRecycler() {
        requireBinding.newsRecyclerView.setVisible(true)
        requireBinding.emptyLayoutMessage.setVisible(false)
        requireBinding.emptyLayoutCta.setVisible(false)
    }

    /**
     * Both view models' loading states call this and hideLoading, so whichever state arrives last
     * decides whether the refresh spinner shows.
     */
    private fun showLoading() {
        requireBinding.pullToRefresh.isRefreshing = true
        requireBinding.newsRecyclerView.run {
            this.isClickable = false
        }
    }

    private fun hideLoading() {
        requireBinding.pullToRefresh.isRefreshing = false
        requireBinding.newsRecyclerView.run {
            this.isClickable = true
        }
    }

    private fun setupScrollListener() {

        // getChildAt returns null when the scroll view has no children, so the ?. call keeps
        // checkLoadMore, which dereferences the last child, from running on an empty scroll view.
        requireBinding.newsScrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            v.getChildAt(v.childCount - 1)?.run {
                checkLoadMore(scrollY, v, oldScrollY)
            }
        }
    }

    // Requests the next page once the user scrolls down to the bottom of the content
    private fun checkLoadMore(
        scrollY: Int,
        v: NestedScrollView,
        oldScrollY: Int
    ) {
        val lastChild = v.getChildAt(v.childCount - 1)
        // diff is the largest scrollY the content allows. For a 3000px child in an 1800px viewport
        // it is 1200, so scrollY 1200 counts as the bottom and 1190 does not.
        val diff: Int = lastChild.measuredHeight - v.measuredHeight

        if (scrollY >= diff) {

            // Only downward movement at the bottom triggers a load, so scrolling back up from the
            // end sends nothing. Each further downward step while at the bottom sends another
            // LoadMoreAction.
            if (scrollY > oldScrollY) {
                pagesViewModel.onEvent(PageAction.LoadMoreAction)
            }
        }
    }

    private fun observeViewModel() {

        // Setup is sent before the observer is registered and BookmarkFilter after it.
        // BookmarkFilter is the same event that the error snackbar's retry resends.
        pagesViewModel.onEvent(PageAction.Setup(PageType.News))

        pagesViewModel.observe(viewLifecycleOwner.lifecycleScope)
        { state ->
            when (state) {
                NewsPageState.Loading -> showLoading()
                is NewsPageState.Error -> showError(state.error)
                is NewsPageState.NextPageLoaded ->
                    showGuides(
                        guidesAdapter.currentList.plus(state.page.posts),
                        state.page.page,
                        state.user
                    )
                is NewsPageState.FirstPageLoaded ->
                    showGuides(
                        state.page.posts,
                        state.page.page,
                        state.user
                    )
            }.exhaustive
        }

        pagesViewModel.onEvent(PageAction.BookmarkFilter)
    }

    private fun observePostState() {

        postViewModel.observe(viewLifecycleOwner.lifecycleScope)
        { state ->
            when (state) {
                // Post operations reuse the page's refresh indicator. Done and Error both end it
                // and report the outcome in a short snackbar.
                PostState.PostStateDone -> {
                    hideLoading()

                    Snackbar.make(
                        requireBinding.newsContent,
                        getString(R.string.operation_executed),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                is PostState.PostLoaded -> hideLoading()
                is PostState.Error -> {
                    hideLoading()

                    Snackbar.make(
                        requireBinding.newsContent,
                        getString(R.string.network_error),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                PostState.PostStateLoading -> showLoading()
            }.exhaustive
        }

    }

    private fun setupAdapter(isRegisteredUser: Boolean) {
        guidesAdapter =
            PostsAdapter(navigator, postViewModel, isRegisteredUser)

        requireBinding.newsRecyclerView.run {
            this.setAdapter(guidesAdapter)
        }

        // This runs again with each new adapter. setOnScrollChangeListener replaces the previous
        // listener, so only one is active at a time.
        setupScrollListener()
    }

    private fun showError(e: Throwable) {
        Timber.e(e, "error loading guides")
        hideLoading()

        // Indefinite, so it stays on screen until the user taps retry or another snackbar replaces
        // it.
        val snackbar = Snackbar.make(
            requireBinding.newsContent, resources.getString(R.string.error_loading_news),
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(resources.getString(R.string.retry)) {
                pagesViewModel.onEvent(PageAction.BookmarkFilter)
            }

        val sbView: View = snackbar.view
        // The cast expects the snackbar to sit in a CoordinatorLayout. Its bottom margin is raised
        // to the bottom navigation height so it appears above that bar.
        val params = sbView.layoutParams as CoordinatorLayout.LayoutParams

        params.setMargins(
            params.leftMargin,
            params.topMargin,
            params.rightMargin,
            resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        )

        sbView.layoutParams = params

        snackbar.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = ScreenGuidesBinding.inflate(inflater, container, false)

        // Tracked on every view creation, so coming back from the back stack records the screen
        // again.
        analytics.trackScreen(requireActivity(), Screen.GuidesScreen())

        // Started only after the binding is inflated, because the state callbacks touch
        // requireBinding. Both get the view lifecycle's scope rather than the fragment's.
        observeViewModel()
        observePostState()

        requireBinding.newsRecyclerView.run {
            itemAnimator = DefaultItemAnimator()
        }

        requireBinding.emptyLayoutCta.setOnClickListener {
            navigator.openLocaleSettings(requireActivity())
        }

        // A pull sends RefreshAction. The spinner then stays on until a page, error or post state
        // calls hideLoading.
        requireBinding.pullToRefresh.setOnRefreshListener {
            pagesViewModel.onEvent(PageAction.RefreshAction)
        }

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropped so the destroyed view hierarchy is not held while the fragment itself lives on,
        // for example on the back stack.
        binding = null
    }
}
