/*
 * Shows one tab of bookmarks in a pull-to-refresh list and drives loading through the view model.
 * The factory stores the tab key in the arguments, and onCreateView reads it back. Opening the
 * view, pulling to refresh and reaching the list's end each become a BookmarksAction sent to
 * handleEvent. States from observe render the list, stop the spinner or show a network error
 * toast. Destroying the view sends a clear action and drops the binding.
 */
package com.mi.great.features.profile.savedposts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.BookmarkedPostsBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.user.domain.CombinedBookmark
import com.mi.great.util.exhaustive
import com.mi.great.util.setVisible
import org.koin.android.ext.android.getKoin
import kotlin.LazyThreadSafetyMode

class CombinedBookmarksScreen : Fragment() {

    private var _binding: BookmarkedPostsBinding? = null
    /**
     * Throws if read before onCreateView sets the binding or after onDestroyView clears it.
     */
    private val binding get() = _binding!!
    /**
     * Holds the count passed to renderBookmarks, which observeState fills from totalItemsLoaded;
     * pagination compares it with the row count.
     */
    private var currentPage = 0

    // Dependencies are resolved lazily from the root scope of the dependency container
    private val viewModel: SavedPostsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SavedPostsViewModel>()
    }
    private val analyticsService: AnalyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AnalyticsManager>()
    }
    private val navigator: FeatureNavigator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FeatureNavigator>()
    }
    private var tabType: BookmarksTabType = BookmarksTabType.PostsTab


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A missing argument keeps the PostsTab default; an unknown key also falls back to
        // PostsTab through parseTabType.
        arguments?.getString("BookmarksType")?.let { value ->
            tabType = parseTabType(value)
        }

        _binding = BookmarkedPostsBinding.inflate(inflater, container, false)

        analyticsService.trackScreen(requireActivity(), Screen.BookmarkedPostsScreen())

        // Starts collecting states for the view lifecycle and sends the first-page request for the
        // chosen tab.
        observeState()

        binding.bookmarkedPostsRecyclerView.adapter =
            BookmarkedPostsRecyclerViewAdapter(navigator, analyticsService)
        binding.bookmarkedPostsRecyclerView.itemAnimator = DefaultItemAnimator()
        // The refresh sends ReloadPage for the same tab; showLoading also blocks clicks until a
        // state arrives.
        binding.pullToRefresh.setOnRefreshListener {
            viewModel.handleEvent(BookmarksAction.ReloadPage(tabType))
            showLoading()
        }

        setupPagination()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Sent before the binding is nulled, so any state rendered afterwards would fail on the
        // binding getter.
        viewModel.handleEvent(BookmarksAction.ClearAction)
        _binding = null
    }

    private fun renderBookmarks(bookmarks: List<CombinedBookmark>, page: Int) {
        val adapter = binding.bookmarkedPostsRecyclerView.adapter as BookmarkedPostsRecyclerViewAdapter
        // Only the second submission leaves its list in the adapter: with 20 rows shown and 10 new
        // ones, the first call targets 30 rows and the second replaces them with the 10.
        val oldList = adapter.currentList

        adapter.submitList(oldList + bookmarks) // triggers diff callback to run against old list
        adapter.submitList(bookmarks) // run diff callback to run against new list

        currentPage = page

        // An empty result hides the list and shows the empty message.
        if (bookmarks.isNotEmpty()) {
            binding.bookmarkedPostsRecyclerView.setVisible(true)
            binding.emptyLayoutMessage.setVisible(false)
        } else {

            binding.bookmarkedPostsRecyclerView.setVisible(false)
            binding.emptyLayoutMessage.setVisible(true)
        }
    }

    private fun parseTabType(tabKey: String): BookmarksTabType {
        return when (tabKey) {
            BookmarksTabType.PostsTab.key -> BookmarksTabType.PostsTab
            BookmarksTabType.TopicTab.key -> BookmarksTabType.TopicTab
            BookmarksTabType.ThreadTab.key -> BookmarksTabType.ThreadTab
            else -> BookmarksTabType.PostsTab
        }
    }

    /**
     * Undoes showLoading: stops the spinner and makes the list clickable again.
     */
    private fun hideLoading() {
        binding.pullToRefresh.isRefreshing = false
        binding.bookmarkedPostsRecyclerView.isClickable = true
    }

    private fun setupPagination() {
        binding.bookmarkedPostsRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Runs on every scroll state change. The row count equals the last visible index
                // plus one only when the final row is visible: with 20 rows and index 19 both are
                // 20, and LoadNextPage is sent only if currentPage exceeds 20.
                val lastVisibleElementId =
                    recyclerView.layoutManager?.itemCount
                val lastElementIndex =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1

                if (lastVisibleElementId != null && lastVisibleElementId == lastElementIndex) {
                    if (lastVisibleElementId < currentPage) {
                        viewModel.handleEvent(BookmarksAction.LoadNextPage(tabType))
                    }
                }
            }
        })
    }

    private fun observeState() {
        viewModel.observe(viewLifecycleOwner.lifecycleScope) { state ->
            when (state) {
                is SavedPostsState.PageLoaded -> {
                    // totalItemsLoaded becomes currentPage, which later gates pagination.
                    renderBookmarks(state.combinedBookmarks, state.totalItemsLoaded)
                    hideLoading()
                }

                is SavedPostsState.Error -> {
                    hideLoading()
                    // A failure keeps the current rows and only stops the spinner and shows the
                    // toast.
                    Toast.makeText(
                        context, resources.getString(R.string.network_error), Toast.LENGTH_LONG
                    ).show()
                }

                is SavedPostsState.Loading -> showLoading()
            }.exhaustive
        }

        viewModel.handleEvent(BookmarksAction.LoadFirstPage(tabType))
    }

    private fun showLoading() {
        binding.pullToRefresh.isRefreshing = true
        binding.bookmarkedPostsRecyclerView.isClickable = false
    }

    companion object Factory {
        /**
         * Writes the tab key under the same argument name that onCreateView reads back.
         */
        fun create(tabType: BookmarksTabType): Fragment {
            val arguments = Bundle()
            val fragment = CombinedBookmarksScreen()

            arguments.putString("BookmarksType", tabType.key)
            fragment.arguments = arguments

            return fragment
        }
    }
}
