/*
 * Shows a list of posts filtered by one category id or one tag id, which are read from the
 * fragment arguments that the companion factories set. onCreateView subscribes to two presenters:
 * PostsPresenter streams page states that build and grow the list, and PostViewModel reports
 * actions on single posts as a spinner and snackbars. Loading starts with LoadFirstPage, and a
 * scroll listener then sends LoadNextPage until the list holds totalCount items. Every view access
 * goes through binding, which is valid only between onCreateView and onDestroyView; both observers
 * run in the view lifecycle scope.
 */
package com.mi.great.features.news.posts.ui.posts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.FilteredPostsBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.features.news.posts.ui.post.PostState
import com.mi.great.features.news.posts.ui.post.PostViewModel
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.exhaustive
import org.koin.android.ext.android.inject
import timber.log.Timber

class FilteredPostsScreen() : Fragment() {
    private var categoryId: String? = null
    private var tagId: String? = null

    private var _binding: FilteredPostsBinding? = null
    private val binding: FilteredPostsBinding get() = _binding!!
    private val filteredViewModel: PostsPresenter by inject()
    private val postsViewModel: PostViewModel by inject()
    private val navigator: FeatureNavigator by inject()
    private val analytics: AnalyticsManager by inject()

    /**
     * Total number of articles on the server, updated from each loaded page; the scroll listener
     * stops paging once the list reaches it.
     */
    private var totalCount = 0

    private fun showErrorSnackbar(e: Throwable) {
        Timber.w(e, "error loading posts")
        val errorSnackbar = Snackbar.make(binding.contentLayout, resources.getString(R.string.error_loading_news), Snackbar.LENGTH_SHORT)
        val contentView = errorSnackbar.view
        // The cast assumes the snackbar sits in a CoordinatorLayout. The bottom margin is raised
        // to the bottom navigation height while the other margins stay the same.
        val params = contentView.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(
            params.leftMargin,
            params.topMargin,
            params.rightMargin,
            resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        )
        contentView.layoutParams = params
        errorSnackbar.show()
    }

    /**
     * The list is made unclickable while the spinner runs, and hideLoading undoes both changes.
     */
    private fun showLoading() {
        binding.refreshLayout.isRefreshing = true
        binding.newsList.isClickable = false
    }

    private fun showPosts(posts: PaginatedPosts) {
        hideLoading()
        // The adapter must already be a PostsAdapter, which the FirstPageLoaded branch installs.
        // The new page is added after the items already shown, so with 10 items and a page of 10
        // the list holds 20.
        val currentList = (binding.newsList.adapter as PostsAdapter).currentList
        (binding.newsList.adapter as PostsAdapter).submitList(currentList + posts.posts)
        totalCount = posts.pagination.totalArticles
    }

    private fun hideLoading() {
        binding.refreshLayout.isRefreshing = false
        binding.newsList.isClickable = true
    }

    private fun setupScrollListener() {
        // requests the next page once the last loaded item is visible
        binding.newsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // firstItem holds the item count, not a position. With 10 items and index 9 last
                // visible, both sides are 10, so with totalCount 25 the next page is requested;
                // once 25 items are loaded, no more requests go out.
                val firstItem = recyclerView.layoutManager?.itemCount
                val lastDisplayedItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1
                if (firstItem != null && firstItem == lastDisplayedItem) {
                    if (firstItem < totalCount) filteredViewModel.handleEvent(PostsEvent.LoadNextPage)
                }
            }
        })
    }

    private fun loadPosts(categoryId: String?, tagId: String?) {
        filteredViewModel.observe(viewLifecycleOwner.lifecycleScope) {
            when (it) {
                is PostsState.Loading -> {
                    showLoading()
                }
                is PostsState.Error -> {
                    hideLoading()
                    showRetrySnackbar(it.error)
                }
                is PostsState.FirstPageLoaded -> {
                    // A fresh adapter replaces any earlier one, so a first-page load, including
                    // one started by retry, starts from an empty list instead of appending.
                    binding.newsList.adapter = PostsAdapter(navigator, postsViewModel, it.userRegistration is UserRegistration.RegisteredUser)
                    showPosts(it.page)
                }
                is PostsState.NextPageLoaded -> {
                    showPosts(it.page)
                }
            }.exhaustive
        }
        filteredViewModel.handleEvent(PostsEvent.LoadFirstPage(categoryId, tagId))
    }

    private fun observePostEvents() {
        postsViewModel.observe(viewLifecycleOwner.lifecycleScope) { postState ->
            when (postState) {
                is PostState.PostStateLoading -> showLoading()
                is PostState.PostLoaded -> hideLoading()
                is PostState.PostStateDone -> {
                    hideLoading()
                    Snackbar.make(binding.contentLayout, getString(R.string.operation_executed), Snackbar.LENGTH_SHORT)
                        .show()
                }
                is PostState.Error -> {
                    hideLoading()
                    showErrorSnackbar(postState.error)
                }
            }.exhaustive
        }
    }

    /**
     * The snackbar stays until the user acts. Retry sends LoadFirstPage again with the stored ids,
     * which rebuilds the list through FirstPageLoaded.
     */
    private fun showRetrySnackbar(e: Throwable) {
        Timber.w(e, "error during loading filtered posts")
        Snackbar.make(binding.contentLayout, resources.getString(R.string.error_loading_news), Snackbar.LENGTH_INDEFINITE)
            .setAction(resources.getString(R.string.retry)) {
                filteredViewModel.handleEvent(PostsEvent.LoadFirstPage(categoryId, tagId))
            }
            .show()
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FilteredPostsBinding.inflate(inflater, container, false)
        analytics.trackScreen(requireActivity(), Screen.FilteredPostsScreen())

        // Each factory sets only one key, so one of these two ids is always null for screens built
        // by the factories.
        categoryId = arguments?.getString("BUNDLE_CATEGORY_ID")
        tagId = arguments?.getString("BUNDLE_TAG_ID")

        Timber.d("showing FilteredPostsScreen with category id = %s, tag id = %s", categoryId, tagId)

        observePostEvents()
        loadPosts(categoryId, tagId)

        binding.newsList.itemAnimator = DefaultItemAnimator()
        // The pull gesture is turned off, so the refresh spinner is only switched from code by
        // showLoading and hideLoading.
        binding.refreshLayout.isEnabled = false
        setupScrollListener()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so that no view is held after the view is destroyed; any binding
        // access after this point throws.
        _binding = null
    }

    companion object {
        fun createForCategory(categoryId: String): FilteredPostsScreen {
            val args = Bundle().apply {
                putString("BUNDLE_CATEGORY_ID", categoryId)
            }
            return FilteredPostsScreen()
                .also { it.arguments = args }
        }

        fun createForTag(tagId: String): FilteredPostsScreen {
            val args = Bundle().apply {
                putString("BUNDLE_TAG_ID", tagId)
            }
            return FilteredPostsScreen()
                .also { it.arguments = args }
        }
    }
}
