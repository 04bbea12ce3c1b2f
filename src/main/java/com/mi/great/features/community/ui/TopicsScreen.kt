/*
 * Shows one forum's header and a paginated list of its topics, driven by two separate presenters.
 * onCreate reads the forum id from the intent, sets up the toolbar and asks the forum presenter to
 * load the forum. Only when that presenter reports ForumLoaded does initScreen wire the topics
 * observer, the list, the header and the first page request. currentPage and totalPages are
 * updated from each loaded page and read by the scroll listener to decide whether another page may
 * be requested.
 */
package com.mi.great.features.community.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ForumScreenBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.community.domain.Forum
import com.mi.great.features.community.domain.Topic
import com.mi.great.features.community.ui.adapter.TopicAdapter
import com.mi.great.util.exhaustive
import com.mi.great.util.forceClose
import org.koin.android.ext.android.inject
import timber.log.Timber

class TopicsScreen : AppCompatActivity() {

    companion object {
        private const val BUNDLE_FORUM_UUID = "BUNDLE_FORUM_UUID"

        /**
         * The forum id travels as a string extra; onCreate reads it with !!, so starting this
         * screen without that extra throws a NullPointerException.
         */
        fun createIntent(context: Context, forumUuid: String): Intent {
            return Intent(context, TopicsScreen::class.java)
                .putExtra(BUNDLE_FORUM_UUID, forumUuid)

        }
    }

    private val navigator: FeatureNavigator by inject()

    private val topicsViewModel: TopicsViewModel by inject()

    private val forumViewModel: ForumPresenter by inject()
    private val analytics: AnalyticsManager by inject()

    private lateinit var forumUuid: String

    private lateinit var binding: ForumScreenBinding

    /**
     * Created only in setupRecyclerView, after the forum has loaded; the retry action in
     * showLoadError uses isInitialized to tell whether the forum step already succeeded.
     */
    private lateinit var topicsAdapter: TopicAdapter

    /**
     * Both start at 0, so the check currentPage < totalPages is false until the first page's
     * pagination arrives, and no next page is requested before then.
     */
    private var totalPages = 0
    private var currentPage = 0
    private var totalTopics = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ForumScreenBinding.inflate(layoutInflater)

        setContentView(binding.root)

        //get bundle
        forumUuid = intent.getStringExtra(BUNDLE_FORUM_UUID)!!

        analytics.trackScreen(this, Screen.TopicsScreen())

        setupToolbar()

        observeForumState()

        // The topic list is not set up here; that waits for the presenter's ForumLoaded state.
        forumViewModel.handleEvent(ForumEvent.LoadForum(forumUuid))

    }


    private fun bindForumHeader(forum: Forum) {

        binding.headerForumName.text = forum.title

        binding.headerForumDescription.text = forum.description

        binding.headerForumImage.setImageResource(R.drawable.ic_forum)

    }


    private fun setupRecyclerView() {

        topicsAdapter = TopicAdapter(navigator, this)

        binding.topicsListRecyclerView.apply {

            adapter = topicsAdapter

            itemAnimator = DefaultItemAnimator()
        }

        setupScrollListener()

    }



    private fun setupToolbar() {

        with(binding.toolbar) {

            root.apply {

                setNavigationIcon(R.drawable.ic_arrow_back)

                // Tints the back arrow with the dusk colour, using SRC_ATOP so the icon's shape is
                // kept and only its colour changes.
                navigationIcon?.setColorFilter(
                        androidx.core.graphics.BlendModeColorFilterCompat
                               .createBlendModeColorFilterCompat(ContextCompat.getColor(this@TopicsScreen, R.color.dusk), androidx.core.graphics.BlendModeCompat.SRC_ATOP))

                title = this@TopicsScreen.resources.getString(R.string.back_to_community)

                // Making the toolbar the action bar routes the up arrow's press to
                // onOptionsItemSelected as android.R.id.home.
                setSupportActionBar(this)

                supportActionBar?.setDisplayHomeAsUpEnabled(true)

            }
        }
    }

    private fun observeTopicsState() {

        topicsViewModel.observe(lifecycleScope) { state ->

            when (state) {

                is ForumState2.BookmarkToggledForTopic -> {

                    val message = resources.getString(R.string.operation_executed)

                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                    hideLoadingState()

                }

                is ForumState2.FirstPageLoaded -> {


                    // A first page replaces whatever the list showed before, so a reload starts
                    // the list over.
                    currentPage = state.paginatedTopics.pagination.page

                    totalPages = state.paginatedTopics.pagination.pageCount

                    showTopics(state.paginatedTopics.topics, state.paginatedTopics.pagination.count)

                }

                is ForumState2.NextPageLoaded -> {

                    currentPage = state.paginatedTopics.pagination.page

                    totalPages = state.paginatedTopics.pagination.pageCount

                    // Appends the new page to what the adapter already holds, e.g. 20 shown plus
                    // 20 loaded submits a list of 40.
                    showTopics(topicsAdapter.currentList + state.paginatedTopics.topics, state.paginatedTopics.pagination.count)


                }

                ForumState2.ForumIdle -> {

                    // An idle topics state sends the user to the paywall instead of showing
                    // topics.
                    navigator.openPaywall(this)

                }


                ForumState2.ForumLoading -> {

                    showLoadingState()

                }

                is ForumState2.LoadFailed -> {
                    showLoadError(state.error)

                }
            }.exhaustive
        }

        topicsViewModel.handleEvent(ForumEvent2.LoadFirstPage(forumUuid))
    }

    private fun setupScrollListener() {

        // Fires on every scroll change; the last child is checked first because
        // loadNextPageIfNeeded reads its height.
        binding.topicsScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, _, scrollY, _, oldScrollY ->

            if (scrollView.getChildAt(scrollView.childCount - 1) != null) {

                loadNextPageIfNeeded(scrollY, scrollView, oldScrollY)

            }
        })

    }


    private fun showLoadError(e: Throwable) {
        Timber.e(e, "error loading topics")
        hideLoadingState()

        val snackbar = Snackbar.make(
                binding.container,
                resources.getString(R.string.generic_error_loading_forums),
                Snackbar.LENGTH_INDEFINITE
        ).setAction(resources.getString(R.string.retry)) {
                            // If the adapter exists the forum already loaded, so only the topic
                            // page is reloaded; otherwise the whole forum is requested again.
                            if (::topicsAdapter.isInitialized) {
                                topicsViewModel.handleEvent(ForumEvent2.ReloadPage(forumUuid))
                            } else {
                                forumViewModel.handleEvent(ForumEvent.LoadForum(forumUuid))
                            }

                        }

        val view = snackbar.view
        // Lifts the snackbar by the bottom navigation height so it is not hidden behind it; the
        // other margins are kept as they were.
        view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {

            setMargins(leftMargin, topMargin, rightMargin, resources.getDimensionPixelSize(R.dimen.bottom_navigation_height))

        }
        snackbar.show()

    }

    /**
     * setupRecyclerView creates topicsAdapter, which showTopics and the next-page branch read, so
     * the list must exist before topic pages are shown.
     */
    private fun initScreen(forum: Forum) {
        observeTopicsState()

        setupRecyclerView()

        bindForumHeader(forum)

        topicsViewModel.handleEvent(ForumEvent2.LoadFirstPage(forumUuid))

        // Pull-to-refresh reloads topics through the same event as the retry action.
        binding.pullToRefresh.setOnRefreshListener {

            topicsViewModel.handleEvent(ForumEvent2.ReloadPage(forumUuid))
        }

    }


    private fun loadNextPageIfNeeded(scrollY: Int, nestedScrollView: NestedScrollView, oldScrollY: Int) {

        val view = nestedScrollView.getChildAt(nestedScrollView.childCount - 1)

        when {

            // Bottom is reached when scrollY is at least the content height minus the viewport
            // height, e.g. content 3000 and viewport 1000 trigger at scrollY 2000; scrollY >
            // oldScrollY limits this to downward scrolling.
            scrollY >= view.measuredHeight - nestedScrollView.measuredHeight && scrollY > oldScrollY -> {

                // For example, on page 2 of 5 the next page is requested, while on page 5 of 5
                // only a log line is written.
                if (currentPage < totalPages) {

                    topicsViewModel.handleEvent(ForumEvent2.LoadNextPage(forumUuid))

                } else {

                    Timber.i("No More pages to load for Topic ")

                }
            }
        }
    }

    private fun showEmptyState() {

        binding.topicsListRecyclerView.visibility = View.GONE
        binding.topicsEmptyLayoutMessage.visibility = View.VISIBLE

    }
    /**
     * Loading is shown through the pull-to-refresh spinner and list clicks are turned off;
     * hideLoadingState undoes both and runs on each result or error.
     */
    private fun showLoadingState() {
        binding.pullToRefresh.isRefreshing = true
        binding.topicsListRecyclerView.isClickable = false
    }

    private fun hideLoadingState() {
        binding.pullToRefresh.isRefreshing = false
        binding.topicsListRecyclerView.isClickable = true
    }

    private fun hideEmptyState() {

        binding.topicsListRecyclerView.visibility = View.VISIBLE
        binding.topicsEmptyLayoutMessage.visibility = View.GONE

    }

    private fun observeForumState() {

        forumViewModel.observe(lifecycleScope) { state ->

            when (state) {

                is ForumState.Loading -> {

                    showLoadingState()

                }

                is ForumState.ForumLoaded -> {

                    initScreen(state.forum)

                    // The share action uses the forum carried by this loaded state.
                    binding.shareIconForum.setOnClickListener {

                        navigator.shareForum(this, state.forum)

                    }

                }

                is ForumState.Error -> {

                    showLoadError(state.error)

                }
            }
        }

    }

    /**
     * The list passed in is the complete list to display; an empty list swaps the list view for
     * the empty message.
     */
    private fun showTopics(topics: List<Topic>, totalTopics: Int) {

        hideLoadingState()

        this.totalTopics = totalTopics

        topicsAdapter.submitList(topics)

        when {

            topics.isNotEmpty() -> {

                hideEmptyState()

            }

            else -> {

                showEmptyState()

            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        return when (item.itemId) {

            android.R.id.home -> {

                // The up arrow closes the screen through forceClose and reports the item as
                // handled; other items fall through to the default handling.
                forceClose(this)
                true

            }

            else -> super.onOptionsItemSelected(item)

        }

    }
}
