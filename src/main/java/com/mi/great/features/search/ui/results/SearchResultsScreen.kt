/*
 * Shows the results of a search run by a presenter shared with the activity, and reacts to post
 * actions started from result rows. Search states arrive through observeSearchEvents. A first page
 * builds a fresh adapter and scroll listener, later pages are appended to the adapter's current
 * list, and errors or too-short terms switch to a snackbar or the empty message. When the last row
 * becomes visible and fewer rows are shown than totalCount, the scroll listener sends LoadNextPage
 * to the presenter. Every view helper dereferences binding with !!, so none may run outside the
 * span from onCreateView to onDestroyView.
 */
package com.mi.great.features.search.ui.results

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
import com.mi.great.binding.SearchResultsBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.community.ui.ForumMessagesPresenter
import com.mi.great.features.news.posts.ui.post.PostState
import com.mi.great.features.news.posts.ui.post.PostViewModel
import com.mi.great.features.search.presenter.SearchEvent
import com.mi.great.features.search.presenter.SearchPresenter
import com.mi.great.features.search.presenter.SearchState
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.ViewUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SearchResultsScreen : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: SearchResultsBinding? = null

    /**
     * Replaced on each first page, so a new search never keeps rows from the previous one.
     */
    private var searchResultsAdapter: SearchResultsAdapter? = null
    /**
     * Kept so setupScrollPaging can remove the old listener before adding a new one; otherwise
     * each first page would stack another listener and send LoadNextPage several times per scroll.
     */
    private var scrollPagingListener: RecyclerView.OnScrollListener? = null
    /**
     * Total hits from the first page; paging stops once the shown item count reaches it, and while
     * it is 0 no page is requested.
     */
    private var totalCount = 0

    // Shared with the activity so the search input and the results use the same presenter
    private val searchViewModel: SearchPresenter by sharedViewModel()
    /**
     * Both are handed to the adapter so rows can act on posts and forum messages; only post states
     * are observed here.
     */
    private val postsViewModel: PostViewModel by viewModel()
    private val communityViewModel: ForumMessagesPresenter by viewModel()

    private val navigator: FeatureNavigator by inject()
    private val analytics: AnalyticsManager by inject()

    /**
     * Idle shows the spinner; NextPageLoaded assumes a first page already created the adapter, or
     * the !! in appendToAdapter throws.
     */
    private fun observeSearchEvents() {
        searchViewModel.observe(viewLifecycleOwner.lifecycleScope) { state ->
            ViewUtils.exhaustive(
                when (state) {
                    is SearchState.Idle -> showLoading()
                    is SearchState.Error -> showSearchError(state.searchTerm, state.error)
                    is SearchState.FirstPageLoaded -> showSearchResults(
                        state.results,
                        state.totalResults,
                        state.user
                    )
                    is SearchState.NextPageLoaded -> appendToAdapter(state.results)
                    is SearchState.SearchTermTooShort -> showEmptyState()
                }
            )
        }
    }

    /**
     * resetLoading makes the list visible first, so it is hidden again here, leaving only the
     * empty message.
     */
    private fun showEmptyState() {
        resetLoading()
        ViewUtils.setVisible(binding!!.placeholderImage, false)
        ViewUtils.setVisible(binding!!.placeholderText, false)
        ViewUtils.setVisible(binding!!.resultsList, false)
        ViewUtils.setVisible(binding!!.emptyMessage, true)
    }

    /**
     * The snackbar stays until dismissed, and Retry is offered only when there is a non-empty term
     * to repeat.
     */
    private fun showSearchError(searchTerm: String, error: Throwable) {
        Timber.e(error, "error during search for: $searchTerm")
        resetLoading()
        val errorSnackbar = Snackbar.make(
            binding!!.contentLayout,
            resources.getString(R.string.error_loading_news),
            Snackbar.LENGTH_INDEFINITE
        )
        if (searchTerm.isNotEmpty()) {
            errorSnackbar.setAction(resources.getString(R.string.retry)) {
                searchViewModel.onEvent(SearchEvent.Retry)
            }
        }
        errorSnackbar.show()
    }

    private fun showLoadError(error: Throwable) {
        Timber.e(error, "error loading posts")
        val errorSnackbar = Snackbar.make(
            binding!!.contentLayout,
            resources.getString(R.string.error_loading_news),
            Snackbar.LENGTH_SHORT
        )
        // Only the bottom margin changes, set to the bottom navigation height; the other margins
        // are kept.
        val snackbarTextView = errorSnackbar.view.layoutParams as CoordinatorLayout.LayoutParams
        snackbarTextView.setMargins(
            snackbarTextView.leftMargin,
            snackbarTextView.topMargin,
            snackbarTextView.rightMargin,
            resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        )
        // Assigning the params back makes the view lay itself out again with the new margin.
        errorSnackbar.view.layoutParams = snackbarTextView
        errorSnackbar.show()
    }

    private fun showResults() {
        resetLoading()
        ViewUtils.setVisible(binding!!.placeholderImage, false)
        ViewUtils.setVisible(binding!!.placeholderText, false)
        ViewUtils.setVisible(binding!!.emptyMessage, false)
        ViewUtils.setVisible(binding!!.resultsList, true)
    }

    /**
     * Placeholders replace the list only when no rows exist yet; with rows present the list stays
     * visible but unclickable under the spinner.
     */
    private fun showLoading() {
        binding!!.refreshLayout.isRefreshing = true
        binding!!.resultsList.isClickable = false
        ViewUtils.setVisible(binding!!.emptyMessage, false)
        if (searchResultsAdapter == null || searchResultsAdapter!!.currentList.isEmpty()) {
            ViewUtils.setVisible(binding!!.resultsList, false)
            ViewUtils.setVisible(binding!!.placeholderImage, true)
            ViewUtils.setVisible(binding!!.placeholderText, true)
        }
    }

    /**
     * submitList gets a new concatenated list, and the equality-based diff inserts only the new
     * rows, e.g. 20 shown plus 20 fetched gives 40 rows and 20 insertions.
     */
    private fun appendToAdapter(results: List<Any>) {
        resetLoading()
        searchResultsAdapter!!.submitList(searchResultsAdapter!!.currentList + results)
    }

    /**
     * Always makes the list visible, so callers wanting it hidden must hide it afterwards.
     */
    private fun resetLoading() {
        binding!!.refreshLayout.isRefreshing = false
        ViewUtils.setVisible(binding!!.resultsList, true)
        binding!!.resultsList.isClickable = true
        ViewUtils.setVisible(binding!!.placeholderImage, false)
        ViewUtils.setVisible(binding!!.placeholderText, false)
        ViewUtils.setVisible(binding!!.emptyMessage, false)
    }

    private fun setupScrollPaging() {
        // Pull-to-refresh is off; refreshLayout serves only as the loading indicator.
        binding!!.refreshLayout.isEnabled = false
        scrollPagingListener?.let { binding!!.resultsList.removeOnScrollListener(it) }
        scrollPagingListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Example: 20 items, last visible position 19, so 20 == 19 + 1; with totalCount 45
                // the next page is requested, with totalCount 20 it is not.
                val count = recyclerView.layoutManager?.itemCount
                val lastVisibleElement =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if ((count != null) && (count == lastVisibleElement + 1) && (count < totalCount)) {
                    searchViewModel.onEvent(SearchEvent.LoadNextPage)
                }
            }
        }
        binding!!.resultsList.addOnScrollListener(scrollPagingListener!!)
    }

    /**
     * Post actions taken from rows drive the same spinner and list state as searching.
     */
    private fun observePostEvents() {
        postsViewModel.observe(viewLifecycleOwner.lifecycleScope) { state ->
            ViewUtils.exhaustive(
                when (state) {
                    is PostState.Error -> {
                        resetLoading()
                        showLoadError(state.error)
                    }
                    PostState.PostStateLoading ->
                        showLoading()
                    is PostState.PostLoaded ->
                        resetLoading()
                    PostState.PostStateDone -> {
                        resetLoading()
                        Snackbar.make(
                            binding!!.contentLayout,
                            getString(R.string.operation_executed),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            )
        }
    }

    /**
     * includePosts comes from the user's registration; the old adapter and its rows are dropped.
     */
    private fun setupAdapter(includePosts: Boolean) {
        searchResultsAdapter = SearchResultsAdapter(
            navigator,
            postsViewModel,
            communityViewModel,
            includePosts,
            requireActivity(),
            analytics
        )
        binding!!.resultsList.adapter = searchResultsAdapter
        binding!!.resultsList.itemAnimator = DefaultItemAnimator()
        // A new listener is attached with each adapter, removing the previous one.
        setupScrollPaging()
    }

    private fun showSearchResults(
        results: List<Any>,
        totalResults: Int,
        user: UserRegistration
    ) {
        // Non-empty results start from the fresh adapter's empty list, so the first page becomes
        // the whole list.
        ViewUtils.hideKeyboard(requireContext())
        if (results.isNotEmpty()) {
            setupAdapter(user is UserRegistration.RegisteredUser)
            appendToAdapter(results)
            showResults()
        } else {
            showEmptyState()
        }
        // Stored in both branches, so an empty search leaves totalCount at its total and the
        // listener idle.
        totalCount = totalResults
    }

    companion object {
        fun newInstance() = SearchResultsScreen()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated before the observers and listener start, because all their handlers dereference
        // binding.
        binding = SearchResultsBinding.inflate(inflater, container, false)
        val view = binding!!.root

        analytics.trackScreen(requireActivity(), Screen.SearchResultsScreen())
        observePostEvents()
        observeSearchEvents()
        // Attached before any adapter exists; totalCount is still 0, so it requests nothing yet.
        setupScrollPaging()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after destruction; any helper running later would
        // throw on binding!!.
        binding = null
    }
}
