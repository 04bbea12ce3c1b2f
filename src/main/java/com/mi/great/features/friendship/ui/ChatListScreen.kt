/*
 * Shows the signed-in person's chats as a paged list with pull-to-refresh and load-on-scroll.
 * onCreate wires the view, analytics, state observer, adapter, refresh and toolbar, then asks the
 * view model for the profile. The profile state decides the first page load and where the start
 * button leads. Each PageLoaded state sets currentPage and totalPages and appends its sorted chats
 * to the adapter. The scroll listener reads those two fields to request the next page.
 */
package com.mi.great.features.friendship.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ChatListBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.util.setVisible
import com.mi.great.util.validate
import org.koin.android.ext.android.inject
import timber.log.Timber

class ChatListScreen : AppCompatActivity() {

    private var _binding: ChatListBinding? = null
    private val viewModel: FriendshipListViewModel by inject()
    private val analytics: AnalyticsManager by inject()
    private val navigator: FeatureNavigator by inject()

    /**
     * Non-null access to _binding, which throws if used before onCreate or after onDestroy.
     */
    private val binding
        get() = _binding!!

    /**
     * setupAdapter must set this before showLoading or updateList runs, since both read its
     * current list.
     */
    private lateinit var chatListAdapter: FriendshipAdapter

    /**
     * Page most recently requested or loaded, starting at 1; scrolling increments it and refresh
     * resets it.
     */
    private var currentPage: Int = 1
    /**
     * Stays 0 until the first page arrives, so checkLoadMore requests nothing before then because
     * 1 < 0 is false.
     */
    private var totalPages = 0

    /**
     * Stops the refresh spinner, makes the list usable and hides the placeholders and empty
     * layout; it runs before each request and each list update.
     */
    private fun showContent() {
        binding.pullToRefresh.isRefreshing = false
        binding.chatListRv.run {
            setVisible(true)
            isClickable = true
        }
        binding.chatListPlaceholderImage.setVisible(false)
        binding.chatListPlaceholderText.setVisible(false)
        binding.emptyLayoutChatList.setVisible(false)
    }

    private fun setupScrollListener() {
        // The load check runs only when the scroll view has a last child, whose height
        // checkLoadMore reads.
        binding.chatScrollView.setOnScrollChangeListener { v: NestedScrollView, _, scrollY: Int, _, oldScrollY: Int ->
            v.getChildAt(v.childCount - 1)?.let { _ ->
                checkLoadMore(scrollY, v, oldScrollY)
            }
        }
    }

    /**
     * Path for an anonymous profile: it loads the current page and points the start button at
     * signup rather than consultancy.
     */
    private fun loadChats() {
        viewModel.handleEvent(FriendshipListEvent.LoadChatPage(currentPage))
        showContent()
        binding.startConsultancyAction.setOnClickListener {
            navigator.openSignup(this)
        }
    }

    private fun observeState() {
        viewModel.observe(lifecycleScope) { state ->
            when (state) {
                is FriendshipListState.Loading -> showLoading()
                is FriendshipListState.PageLoaded -> {
                    // pagination holds the current page and the page count; for example, 2 of 5
                    // leaves pages 3, 4 and 5 for scrolling.
                    currentPage = state.chatMessages.pagination.page
                    totalPages = state.chatMessages.pagination.pageCount
                    // Sorts only this page by last message time, oldest first; the page is then
                    // appended after earlier pages, not merged into their order.
                    val chats =
                        state.chatMessages.friendships.sortedWith(LastMessageComparator())
                    updateList(chats)
                    // Depends on this page's friendships alone; a null or empty list shows the
                    // text, and INVISIBLE keeps the text's space in the layout.
                    binding.noChatText.visibility =
                        if (state.chatMessages.friendships.isNullOrEmpty())
                            View.VISIBLE
                        else View.INVISIBLE
                    binding.startConsultancyAction.setVisible(
                        state.chatMessages.friendships.isNullOrEmpty()
                    )
                }
                is FriendshipListState.Error -> showError(state.error)
                is FriendshipListState.AnonymousUserLoaded -> {
                    loadChats()
                }
                is FriendshipListState.UserLoaded -> {
                    // A known user reloads the current page through retryLoad, which sets the
                    // consultancy action on the start button.
                    retryLoad()
                }
            }.validate()
        }
    }

    private fun setupRefresh() {
        // Refresh swaps in a new, empty adapter so the reloaded first page is not appended after
        // the old pages.
        binding.pullToRefresh.setOnRefreshListener {
            setupAdapter()
            currentPage = 1
            viewModel.handleEvent(FriendshipListEvent.LoadChatPage(currentPage))
        }
        setupScrollListener()
    }

    private fun setupAdapter() {
        // A new adapter starts empty; updateList appends each page to whatever list this adapter
        // holds.
        chatListAdapter = FriendshipAdapter(navigator, this)
        binding.chatListRv.run {
            adapter = chatListAdapter
            itemAnimator = DefaultItemAnimator()
        }
    }

    private fun setupToolbar() {
        binding.includeCustomToolbar.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // Tints the back arrow with the dusk colour, painted over the icon's own pixels by
        // SRC_ATOP.
        binding.includeCustomToolbar.toolbar.navigationIcon?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
        )
        binding.includeCustomToolbar.toolbar.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.background_color
            )
        )
        this.setSupportActionBar(binding.includeCustomToolbar.toolbar)
        binding.includeCustomToolbar.toolbar.apply {
            title = this@ChatListScreen.resources.getString(R.string.chat)
        }
        // The back arrow closes this screen.
        binding.includeCustomToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun retryLoad() {
        showContent()
        viewModel.handleEvent(FriendshipListEvent.LoadChatPage(currentPage))
        binding.startConsultancyAction.setOnClickListener {
            navigator.startConsultancy(this)
        }
    }

    /**
     * Logs the error, ends the loading state and shows a snackbar that stays until dismissed; its
     * retry action asks again for currentPage.
     */
    private fun showError(error: Throwable) {
        Timber.w(error, "error loading chat messages`")
        showContent()
        Snackbar.make(
            binding.coordinatorLayout,
            resources.getString(R.string.network_error),
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(
                resources.getString(R.string.retry)
            ) {
                viewModel.handleEvent(FriendshipListEvent.LoadChatPage(currentPage))
            }.apply {
                // Raises the snackbar above the bottom navigation by setting its bottom margin to
                // that height and keeping the other margins. The cast needs the parent to be a
                // CoordinatorLayout.
                view.layoutParams = (view.layoutParams as CoordinatorLayout.LayoutParams).apply {
                    setMargins(
                        leftMargin,
                        topMargin,
                        rightMargin,
                        resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
                    )
                }
            }.show()
    }

    private fun showLoading() {
        // Placeholders replace the list only while nothing is loaded, so later pages load with the
        // existing items still shown.
        binding.pullToRefresh.isRefreshing = true
        binding.chatListRv.isClickable = false
        binding.emptyLayoutChatList.setVisible(false)
        if (chatListAdapter.currentList.size == 0) {
            binding.chatListRv.setVisible(false)
            binding.chatListPlaceholderImage.setVisible(true)
            binding.chatListPlaceholderText.setVisible(true)
        }
    }

    private fun updateList(list: List<Friendship>) {
        showContent()
        // Builds a new list of old items followed by the page; for example, 20 shown plus 10
        // loaded gives 30.
        val currentList = chatListAdapter.currentList.plus(list)
        chatListAdapter.submitList(currentList)
    }

    // Requests the next page once the scroll view reaches its bottom while scrolling down
    private fun checkLoadMore(scrollY: Int, v: NestedScrollView, oldScrollY: Int) {
        // The bottom is reached when scrollY is at least content height minus viewport height;
        // content 2000 px in an 800 px view triggers at 1200.
        if (scrollY >= (v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight)) {
            // Only downward movement counts, so scrolling back up near the bottom sends no
            // request.
            if (scrollY > oldScrollY) {
                if (currentPage < totalPages) {
                    // Advances before requesting; at page 4 of 5 this asks for page 5, and the
                    // next bottom scroll only logs.
                    currentPage += 1
                    viewModel.handleEvent(FriendshipListEvent.LoadChatPage(currentPage))
                } else {
                    Timber.d("No More pages to load for Friendships ")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ChatListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analytics.trackScreen(this, Screen.ChatListScreen())
        analytics.trackEvent(AnalyticsEvent.ChatList)
        observeState()
        setupAdapter()
        setupRefresh()
        setupToolbar()
        // Starts the flow: the profile result, AnonymousUserLoaded or UserLoaded, triggers the
        // first page load.
        viewModel.handleEvent(FriendshipListEvent.LoadProfile)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so the views are not held after destruction.
        _binding = null
    }

    /**
     * Orders by the last message's sent time, oldest first; compareValues puts a missing request
     * or message before every dated one.
     */
    private class LastMessageComparator : Comparator<Friendship> {
        override fun compare(friendship1: Friendship, friendship2: Friendship): Int {
            return compareValues(
                friendship1.friendRequest?.lastMessage?.sentAt,
                friendship2.friendRequest?.lastMessage?.sentAt
            )
        }
    }

    companion object {

        /**
         * Intent that opens this screen from any context, with no extras.
         */
        fun createIntent(context: Context) =
            Intent(
                context,
                ChatListScreen::class.java
            )
    }
}
