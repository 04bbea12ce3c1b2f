/*
 * Shows a paged list of accepted friendships, loading pages through an injected presenter and
 * appending each loaded page to the rows the adapter already holds. observeState registers the
 * state handler and then requests the first page, before the toolbar, bottom sheet and adapter are
 * set up. Pull-to-refresh installs a fresh adapter and reloads from page 1. Scrolling to the
 * bottom requests the next page while currentPage is below totalPages, and each loaded page
 * overwrites both counters from its pagination data. A load error shows an indefinite snackbar
 * whose retry requests currentPage again.
 */
package com.mi.great.features.friendship.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ScreenFriendshipsBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.util.exhaustive
import com.mi.great.util.showIf
import org.koin.android.ext.android.inject
import timber.log.Timber

class FriendshipsScreen : AppCompatActivity() {

    private lateinit var binding:ScreenFriendshipsBinding
    private val friendshipViewModel: FriendshipPresenter by inject()
    private val analytics: AnalyticsManager by inject()
    private val navigator: FeatureNavigator by inject()
    private lateinit var friendshipAdapter: FriendshipAdapter2
    /**
     * Starts at 0, so before any page arrives the check currentPage < totalPages (1 < 0) fails and
     * scrolling requests nothing.
     */
    private var totalPages: Int = 0
    private var currentPage: Int = 1

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =  ScreenFriendshipsBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        analytics.trackScreen(this, Screen.FriendshipsScreen())
        observeState()
        setupToolbar()
        setupBottomSheet()
        setupAdapter()
        binding.pullToRefresh.setOnRefreshListener {
            // A new, empty adapter is needed here because PageLoaded appends to the adapter's
            // current list; without it the reloaded page 1 would be stacked under the old rows.
            setupAdapter()
            currentPage = 1
            friendshipViewModel.handleEvent(FriendshipEvent.LoadFriendshipPage(currentPage))
            binding.pullToRefresh.isRefreshing = true
        }
        setupScrollListener()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow behaves the same as the system back action.
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun setupScrollListener() {

        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int,
                                              scrollY: Int, _: Int,
                                              oldScrollY: Int ->
            // checks on every scroll whether the user has reached the bottom
            // of the last child of the scroll view
            if (v.getChildAt(v.childCount - 1) != null) {
                loadNextPageIfNeeded(scrollY, v, oldScrollY)
            }
        }
    }
    private fun observeState() {
        // The handler runs in lifecycleScope, so it stops with the activity; each state also sets
        // the refresh spinner.
        friendshipViewModel.observe(lifecycleScope) { state ->
            when (state) {

                is FriendshipState.PageLoaded -> {
                    // take the current page from the loaded data
                    currentPage = state.friendshipsList.pagination.page
                    //this will hold total page count fetch from api
                    totalPages = state.friendshipsList.pagination.pageCount
                    // Only friendships whose request status is Accepted are kept, so a page can
                    // add fewer rows than it held, or none.
                    val friendShipList = mutableListOf<Friendship>()

                    friendShipList.addAll(state.friendshipsList.friendships.filter {
                        it.friendRequest?.status is Friendship.Status.Accepted
                    })
                    // Pages accumulate in load order: with 10 rows shown and a page holding 7
                    // accepted friendships, the adapter receives 17 rows.
                    val currentSlots: List<Friendship> =
                        friendshipAdapter.currentList
                    updateAdapter(
                        slots = currentSlots.plus(
                            friendShipList
                        ))

                    // The empty message appears only when the adapter held nothing and this page
                    // added nothing.
                    binding.emptyFriendshipsMessage.showIf(currentSlots.isEmpty() && friendShipList.isEmpty())
                    binding.pullToRefresh.isRefreshing = false
                }
                is FriendshipState.Loading -> {
                    binding.pullToRefresh.isRefreshing = true
                }

                is FriendshipState.Error -> {
                    binding.pullToRefresh.isRefreshing = false
                    showLoadError(state.error)
                }
            }.exhaustive
        }
        // load first page on launch
        friendshipViewModel.handleEvent(FriendshipEvent.LoadFriendshipPage(currentPage))
    }

    /**
     * Adapter setup.
     */
    private fun setupAdapter() {
        friendshipAdapter = FriendshipAdapter2(this, navigator)
        binding.friendshipList.adapter = friendshipAdapter
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.include_custom_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // Tints the back arrow with the dusk colour using SRC_ATOP; if there is no navigation
        // icon, the tint is skipped.
        toolbar.navigationIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(this, R.color.dusk),
            BlendModeCompat.SRC_ATOP
        )
        this.setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_activity_friendships)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }


    @SuppressLint("InflateParams")
    private fun setupBottomSheet() {
        val sheetDialog = layoutInflater.inflate(R.layout.bottom_sheet_comment, null)
        BottomSheetDialog(this).setContentView(sheetDialog)
        // The adapter set here is replaced when setupAdapter runs, while the item animator stays
        // on the RecyclerView across later adapter swaps.
        binding.friendshipList.adapter = FriendshipAdapter2(this, navigator)
        binding.friendshipList.itemAnimator = DefaultItemAnimator()
    }

    private fun showLoadError(throwable: Throwable) {
        Timber.e(throwable, "error loading comments")
        Snackbar
            .make(binding.container, getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE)
            .setAction(getString(R.string.retry)) {
                // After a failed scroll load, currentPage already holds the incremented number, so
                // retry asks for that same next page.
                friendshipViewModel.handleEvent(FriendshipEvent.LoadFriendshipPage(currentPage))
            }
            .show()

    }

    /**
     * Trigger pagination or infinite load if all condition satisfied
     * @param scrollY - current scroll position
     * @param v - calling view
     * @param oldScrollY - previous scroll position
     */
    private fun loadNextPageIfNeeded(
        scrollY: Int,
        v: NestedScrollView,
        oldScrollY: Int,
    ) {
        // Called only after the scroll listener has confirmed that this last child exists.
        val child: View = v.getChildAt(v.childCount - 1)
        // scroll position at which the bottom has been reached
        val diff: Int = child.measuredHeight - v.measuredHeight

        // The scrollY > oldScrollY test limits loading to downward scrolls, so moving up while at
        // the bottom does not load anything.
        if (scrollY >= diff && scrollY > oldScrollY) {
            // we check if the page number is less than total pages.
            if (currentPage < totalPages) {
                // The counter advances before the request is sent; the loaded page's pagination
                // then overwrites it with the page number the server reports.
                currentPage++

                // then we are executing the method to load data.
                friendshipViewModel.handleEvent(FriendshipEvent.LoadFriendshipPage(currentPage))

            } else {
                // when current page is equal to total pages
                // there are no more items to load.
                Timber.d("No More pages to load for Friendships ")
            }
        }
    }

    /**
     * Update data in List view Adapter
     *
     *
     * @param slots update state of new data.
     */
    private fun updateAdapter(slots: List<Friendship>) {
        friendshipAdapter.submitList(slots)
        // After submitList, this also rebinds every visible row.
        friendshipAdapter.notifyDataSetChanged()
    }
}
