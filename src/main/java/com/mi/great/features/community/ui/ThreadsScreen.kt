/*
 * Shows one forum topic with its header, bookmark controls and a paged, newest-first list of its
 * threads. onCreate reads the topic uuid from the intent and asks the topic presenter for the
 * topic. Once TopicLoaded arrives, bindTopic wires the bookmark observer, the header, the thread
 * observer, the list and pull-to-refresh. After that, ThreadsResult updates from threadsViewModel
 * drive the adapter, and the scroll listener asks for further pages while currentPage is below
 * pageCount. Each page load also rebinds the write, follow and bookmark buttons, which open the
 * paywall for users who are not RegisteredUser.
 */
package com.mi.great.features.community.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.EnjoyFollowBinding
import com.mi.great.binding.FirstPostDialogBinding
import com.mi.great.binding.ScreenThreadsBinding
import com.mi.great.binding.ThreadsCustomDialogBinding
import com.mi.great.binding.ThreadMenuBinding
import com.mi.great.binding.TopicItemBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.domain.Topic
import com.mi.great.features.community.ui.adapter.ThreadActionListener
import com.mi.great.features.community.ui.adapter.ThreadAdapter
import com.mi.great.features.notifications.model.Notification2
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.exhaustive
import com.mi.great.util.navigateBack
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

@Suppress("SpellCheckingInspection")
class ThreadsScreen : AppCompatActivity() {

    /**
     * Every intent built here carries "BUNDLE_TOPIC_UUID", which onCreate reads with !!, so an
     * intent without it crashes the screen.
     */
    companion object IntentFactory {

        fun newThreadIntent(context: Context, topicUuid: String) =
            Intent(context, ThreadsScreen::class.java)
                .putExtra("BUNDLE_TOPIC_UUID", topicUuid)

        /**
         * Marks the launch as coming from a notification and stores the notification class's
         * simple name, which onCreate sends as the NotificationOpened analytics type.
         */
        fun newNotificationIntent(context: Context, notification: Notification2.NewThreadNotification) =
            Intent(context, ThreadsScreen::class.java).apply {
                putExtra("BUNDLE_TOPIC_UUID", notification.topicUUID)
                putExtra("BUNDLE_FROM_NOTIFICATION", true)
                putExtra("BUNDLE_NOTIFICATION_TYPE", Notification2.NewThreadNotification::class.simpleName.toString())
                // If this screen is already on top of the task, that instance gets the intent in
                // onNewIntent instead of another one being stacked on it.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

        /**
         * Sets "FIRST_POST", so the first page load offers the dialog that asks to bookmark the
         * topic.
         */
        fun newFirstPostIntent(context: Context, topicUuid: String): Intent {
            return Intent(context, ThreadsScreen::class.java)
                .putExtra("BUNDLE_TOPIC_UUID", topicUuid)
                .putExtra("FIRST_POST", true)
        }
    }

    private lateinit var binding: ScreenThreadsBinding
    private lateinit var headerBinding: TopicItemBinding
    private lateinit var enjoyAndFollowBinding: EnjoyFollowBinding
    private lateinit var threadsAdapter: ThreadAdapter
    /**
     * Total thread count from the latest page's pagination, overwritten on every submitThreads.
     */
    private var totalCount = 0
    /**
     * Set only when the topic presenter reports TopicLoaded; click handlers that read it rely on
     * that having happened first.
     */
    private lateinit var passedTopic: Topic
    /**
     * currentPage and pageCount come from the last loaded page, and the scroll listener compares
     * them: on page 2 of 3 it loads the next page, on page 3 of 3 it stops.
     */
    private var currentPage = 0
    private var pageCount = 0
    private lateinit var topicUuid: String

    private val featureNavigator by inject<FeatureNavigator>()
    private val threadsViewModel by inject<ThreadsPresenter>()
    private val topicViewModel by inject<TopicsViewModel>()
    private val topicPresenter by inject<TopicPresenter>()
    private val analyticsTracker by inject<AnalyticsManager>()


    /**
     * Routes each ThreadsResult to the UI. A first page replaces the list and a next page extends
     * it. A failure shows a retry snackbar. Empty and Refreshing reload the first page with a
     * toast, and single-thread operations show a toast and clear the spinner. The observer is
     * registered before the first page is requested, so that result is not missed.
     */
    private fun observeThreadState() {
        threadsViewModel.observe(lifecycleScope) {
            when (it) {
                is ThreadsResult.Loading -> showLoading()
                is ThreadsResult.FirstPageLoaded -> bindPaginatedThreads(it.paginatedThreads, it.user)
                is ThreadsResult.NextPageLoaded -> appendThreads(it.paginatedThreads, it.user)
                is ThreadsResult.LoadFailed -> showLoadError(it.error)
                is ThreadsResult.Empty -> reloadTopicAndNotify()
                is ThreadsResult.Refreshing -> reloadTopicAndNotify()
                is ThreadsResult.ThreadLoaded -> showOperationToast()
                is ThreadsResult.VoteToggled -> showOperationToast()
                is ThreadsResult.BookmarkToggled -> showOperationToast()
                is ThreadsResult.Idle -> {
                    Toast.makeText(this, resources.getString(R.string.banned_words_error), Toast.LENGTH_LONG).show()
                    hideLoading()
                }
            }.exhaustive
        }
        threadsViewModel.handleEvent(ThreadAction.LoadFirstPage(topicUuid))
    }

    /**
     * Shows the dialog only when isFirstPost is true. Submit logs acceptance, passes the clicked
     * view to onSubmit and dismisses. Cancel logs the decline.
     */
    private fun showFirstPostDialog(isFirstPost: Boolean, onSubmit: (View) -> Unit) {
        if (isFirstPost) {
            val alertDialog = AlertDialog.Builder(this).create()
            val dialogViewBinding = FirstPostDialogBinding.inflate(layoutInflater)
            with(dialogViewBinding) {
                buttonSubmit.setOnClickListener {
                    analyticsTracker.trackEvent(AnalyticsEvent.ThreadBookmarkAcceptedFirstPost)
                    onSubmit(it)
                    alertDialog.dismiss()
                }
                buttonCancel.setOnClickListener {
                    analyticsTracker.trackEvent(AnalyticsEvent.ThreadBookmarkDeclinedFirstPost)
                    alertDialog.cancel()
                }
            }
            alertDialog.setView(dialogViewBinding.root)
            alertDialog.show()
        } else Timber.d("NOT FIRST POST.")
    }

    /**
     * Threads of type Thread.MyThread get delete and edit; every other thread gets only the report
     * option. The matching menu screen is tracked. The sheet is returned without being shown, so
     * the caller decides when to show it.
     */
    private fun buildThreadMenuSheet(thread: Thread): BottomSheetDialog {
        val isMyThread = thread is Thread.MyThread
        val menuBinding = ThreadMenuBinding.inflate(layoutInflater)
        val bottomSheetLayout = BottomSheetDialog(this)

        bottomSheetLayout.setContentView(menuBinding.root)

        with(menuBinding) {
            val delete = threadMenuDelete
            val edit = threadMenuEdit
            val inappropriate = threadMenuInappropriate

            delete.setVisible(isMyThread)
            edit.setVisible(isMyThread)
            inappropriate.setVisible(!isMyThread)

            if (isMyThread) {
                analyticsTracker.trackScreen(this@ThreadsScreen, Screen.EditMenuScreen())
                bindMenuActions(delete, edit, thread, bottomSheetLayout)
            } else {
                analyticsTracker.trackScreen(this@ThreadsScreen, Screen.ReportMenuScreen())
                bindAuthorClick(inappropriate, thread)
            }
        }
        return bottomSheetLayout
    }

    /**
     * Opens the report flow with the thread uuid, the creator uuid and the content type "thread".
     * When the thread has no creator, the click does nothing.
     */
    private fun bindAuthorClick(inappropriate: TextView, thread: Thread) {
        inappropriate.setOnClickListener {
            featureNavigator.reportContent(
                this,
                thread.uuid,
                thread.creator?.uuid ?: return@setOnClickListener,
                "thread"
            )
        }
    }

    /**
     * Both actions close the sheet. A delete's outcome comes back through observeThreadState, not
     * here.
     */
    private fun bindMenuActions(deleteView: TextView, editView: TextView, thread: Thread, bottomSheetLayout: BottomSheetDialog) {
        deleteView.setOnClickListener {
            threadsViewModel.handleEvent(ThreadAction.DeleteThread(thread.uuid))
            bottomSheetLayout.dismiss()
        }

        editView.setOnClickListener { _ ->
            showEditDialog(thread)
            bottomSheetLayout.dismiss()
        }
    }

    /**
     * The edit field is prefilled by appending the current description. Submit sends UpdateThread
     * with the original title, so only the description can change.
     */
    private fun showEditDialog(thread: Thread) {
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this).create()
        val viewBinding = ThreadsCustomDialogBinding.inflate(layoutInflater)
        alertDialog.setView(viewBinding.root)

        with(viewBinding) {
            val threadEdit = threadsCustomDialogEdit
            threadEdit.append(thread.description)

            val buttonSubmitEdit = threadsButtonSubmit
            val buttonCancelEdit = threadsButtonCancel

            buttonCancelEdit.setOnClickListener { alertDialog.dismiss() }

            buttonSubmitEdit.setOnClickListener {
                threadsViewModel.handleEvent(ThreadAction.UpdateThread(thread.uuid, thread.title, threadEdit.text.toString()))
                analyticsTracker.trackScreen(this@ThreadsScreen, Screen.EditThreadScreen())
                alertDialog.dismiss()
            }
        }
        alertDialog.show()
    }

    /**
     * Row taps open the thread and menu taps show the thread's sheet. This must run before
     * submitThreads, which uses threadsAdapter.
     */
    private fun setupThreadList() {

        threadsAdapter = ThreadAdapter(
            object : ThreadActionListener {
                override fun onItemClick(uuid: String) {
                    featureNavigator.openThread(this@ThreadsScreen, uuid)
                }

                override fun onMenuClick(thread: Thread) {
                    buildThreadMenuSheet(thread).show()
                }
            }
        )

        binding.threadsListRecyclerView.apply {
            adapter = threadsAdapter
            itemAnimator = DefaultItemAnimator()
        }
        setupScrollListener()
    }

    /**
     * Any scroll shrinks the add button. Reaching the bottom while moving down requests the next
     * page.
     */
    private fun setupScrollListener() {
        binding.threadsScrollView.setOnScrollChangeListener { v: NestedScrollView, _, scrollY: Int, _, oldScrollY: Int ->
            val child = v.getChildAt(v.childCount - 1) ?: return@setOnScrollChangeListener
            binding.threadAddFab.shrink()
            // Load the next page once the bottom of the content is reached while scrolling down
            if ((scrollY >= (v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight) &&
                        scrollY > oldScrollY)
            ) {
                if (currentPage < pageCount) {
                    threadsViewModel.handleEvent(ThreadAction.LoadNextPage(topicUuid))
                } else Timber.d("No More pages to load for Threads ")
            }
        }
    }

    /**
     * Registered users toggle the topic bookmark; anyone else gets the paywall. This replaces the
     * handler that bindTopicHeader set.
     */
    private fun bindFollowAction(registration: UserRegistration) {
        when (registration) {
            is UserRegistration.RegisteredUser -> {
                enjoyAndFollowBinding.followButton.setOnClickListener {
                    topicViewModel.handleEvent(ForumEvent2.RequestTogglingBookmark(passedTopic.uuid))
                }
            }
            else -> {
                enjoyAndFollowBinding.followButton.setOnClickListener {
                    featureNavigator.openPaywall(this)
                }
            }
        }
    }


    /**
     * Registered users go to the add-thread screen and this screen finishes; anyone else gets the
     * paywall.
     */
    private fun bindWriteAction(registration: UserRegistration) {
        if (registration is UserRegistration.RegisteredUser) {
            binding.threadAddFab.setOnClickListener {
                featureNavigator.openAddThread(this@ThreadsScreen, topicUuid)
                finish()
            }
        } else {
            binding.threadAddFab.setOnClickListener {
                featureNavigator.openPaywall(this@ThreadsScreen)
            }
        }
    }

    /**
     * Same registration split as bindFollowAction, applied to the header's bookmark card.
     */
    private fun bindHeaderAction(registration: UserRegistration) {
        if (registration is UserRegistration.RegisteredUser) {
            headerBinding.bookmarkCard.setOnClickListener {
                topicViewModel.handleEvent(ForumEvent2.RequestTogglingBookmark(passedTopic.uuid))
            }
        } else {
            headerBinding.bookmarkCard.setOnClickListener {
                featureNavigator.openPaywall(this)
            }
        }
    }

    /**
     * Every TopicLoaded stores the topic, binds the whole screen to it and sets the share action.
     * All other topic states are ignored.
     */
    private fun observeTopic() {
        topicPresenter.observe(lifecycleScope) { topicState ->
            if (topicState is TopicState.TopicLoaded) {
                passedTopic = topicState.topic
                bindTopic(passedTopic)

                headerBinding.shareIcon.setOnClickListener {
                    featureNavigator.shareTopic(this, passedTopic)
                }
            }
        }
    }

    /**
     * The follow prompt shows only while the topic is not bookmarked, and the card icon is filled
     * when it is.
     */
    private fun updateBookmarkIcon(isBookmarked: Boolean) {
        enjoyAndFollowBinding.root.setVisible(!isBookmarked)
        if (!isBookmarked) {
            headerBinding.bookmarkCard.setImageResource(R.drawable.ic_bookmark)
        } else headerBinding.bookmarkCard.setImageResource(R.drawable.ic_bookmark_filled)
    }

    /**
     * A bookmark toggle updates the icon and the prompt, and ForumIdle opens the paywall. The
     * current bookmark state is requested right after subscribing.
     */
    private fun observeBookmarkState() {
        topicViewModel.observe(lifecycleScope) { state ->
            if (state is ForumState2.BookmarkToggledForTopic) {
                updateBookmarkIcon(state.isBookmarked)
            } else if (state is ForumState2.ForumIdle) {
                featureNavigator.openPaywall(this)
            }
        }
        topicViewModel.handleEvent(ForumEvent2.LoadBookmark(topicUuid))

    }


    /**
     * A first page replaces the whole list and resets the page counters, then rebinds the
     * registration-dependent handlers.
     */
    private fun bindPaginatedThreads(paginatedThreads: PaginatedThreads, registration: UserRegistration) {
        submitThreads(paginatedThreads.threads, paginatedThreads.pagination.count)
        this.currentPage = paginatedThreads.pagination.page
        this.pageCount = paginatedThreads.pagination.pageCount

        bindWriteAction(registration)
        bindFollowAction(registration)
        bindHeaderAction(registration)

        // Accepting the first-post dialog toggles the bookmark on passedTopic.
        showFirstPostDialog(intent.getBooleanExtra("FIRST_POST", false)) {
            topicViewModel.handleEvent(ForumEvent2.RequestTogglingBookmark(passedTopic.uuid))
        }
        // Asked once: later first-page loads (refresh, reload) don't show the dialog again.
        intent.removeExtra("FIRST_POST")
    }

    /**
     * Undoes showLoading: stops the refresh spinner and makes the list clickable again.
     */
    private fun hideLoading() {
        binding.pullToRefresh.isRefreshing = false
        binding.threadsListRecyclerView.isClickable = true
    }

    /**
     * Concatenates the adapter's current list with the new page and resubmits it. submitThreads
     * re-sorts the combined list, so rows are ordered by creation time, not by page.
     */
    private fun appendThreads(threads: PaginatedThreads, registration: UserRegistration) {
        this.currentPage = threads.pagination.page
        this.pageCount = threads.pagination.pageCount
        submitThreads(
            threadsAdapter.currentList + threads.threads,
            threads.pagination.count
        )
        bindWriteAction(registration)
        bindFollowAction(registration)
        bindHeaderAction(registration)
    }

    private fun showOperationToast() {
        Toast.makeText(
            this, resources.getString(R.string.operation_executed),
            Toast.LENGTH_LONG
        ).show()
        hideLoading()
    }

    /**
     * Tints the back arrow dusk with SRC_ATOP and installs the toolbar as the action bar with up
     * enabled. Its up clicks reach onOptionsItemSelected as android.R.id.home.
     */
    private fun setupToolbar(title: String) {
        val bar = binding.customToolbar.root
        bar.setNavigationIcon(R.drawable.ic_arrow_back)
        bar.navigationIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(this, R.color.dusk),
            BlendModeCompat.SRC_ATOP
        )
        bar.title = title
        setSupportActionBar(bar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The bookmark handlers set here toggle without checking registration until a page load's bind
     * methods replace them.
     */
    private fun bindTopicHeader(topic: Topic) {
        setupToolbar(title = topic.title)
        enjoyAndFollowBinding.enjoyTitle.text = resources.getString(R.string.enjoy_and_follow_item_title_for_topic)
        headerBinding.name.text = topic.title
        headerBinding.description.text = topic.description
        headerBinding.image.setImageResource(R.drawable.ic_topic)

        enjoyAndFollowBinding.followButton.setOnClickListener {
            topicViewModel.handleEvent(ForumEvent2.RequestTogglingBookmark(topic.uuid))
        }
        headerBinding.bookmarkCard.setOnClickListener { topicViewModel.handleEvent(ForumEvent2.RequestTogglingBookmark(topic.uuid)) }
    }

    /**
     * Subscribes to bookmark state, binds the header, subscribes to threads and loads the first
     * page, sets the icon from the topic's own flag, then builds the list. Pull-to-refresh reloads
     * from the first page.
     */
    private fun bindTopic(topic: Topic) {
        observeBookmarkState()
        bindTopicHeader(topic)
        observeThreadState()
        threadsViewModel.handleEvent(ThreadAction.LoadFirstPage(topicUuid))
        updateBookmarkIcon(topic.isBookmarked)
        setupThreadList()
        binding.pullToRefresh.setOnRefreshListener {
            threadsViewModel.handleEvent(ThreadAction.LoadFirstPage(topicUuid))
        }
    }

    /**
     * Logs the error, clears the spinner and shows a snackbar that stays until the user acts. Its
     * retry reloads the first page.
     */
    private fun showLoadError(e: Throwable) {
        Timber.w(e, "error loading topics")
        hideLoading()

        val snackbar = Snackbar.make(
            binding.threadsContent,
            resources.getString(R.string.generic_error_loading_threads),
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(resources.getString(R.string.retry)) {
                threadsViewModel.handleEvent(ThreadAction.LoadFirstPage(topicUuid))
            }
        // Raises the snackbar above the bottom navigation by that bar's height. The cast works
        // only when the snackbar's parent is a CoordinatorLayout.
        val bottomMargin = resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        val snackbarView = snackbar.view
        val layoutParams = snackbarView.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            layoutParams.rightMargin,
            bottomMargin
        )
        snackbarView.layoutParams = layoutParams
        snackbar.show()
    }

    /**
     * Shows the refresh spinner and blocks list clicks until hideLoading runs.
     */
    private fun showLoading() {
        binding.pullToRefresh.isRefreshing = true
        binding.threadsListRecyclerView.isClickable = false
    }

    /**
     * Sorts newest first before submitting. An empty list hides the RecyclerView and shows the
     * empty message; otherwise the reverse.
     */
    private fun submitThreads(threads: List<Thread>, totalCount: Int) {
        hideLoading()
        this.totalCount = totalCount
        threadsAdapter.submitList(threads.sortedWith(
            ThreadRecencyComparator()
        ))

        binding.threadsListRecyclerView.setVisible(!threads.isEmpty())
        binding.threadsEmptyLayoutMessage.setVisible(threads.isEmpty())
    }

    /**
     * Reloads from the first page and confirms the operation with a toast. The spinner clears when
     * the new page arrives.
     */
    private fun reloadTopicAndNotify() {
        threadsViewModel.handleEvent(ThreadAction.LoadFirstPage(topicUuid))
        Toast.makeText(
            this,
            resources.getString(R.string.operation_executed),
            Toast.LENGTH_LONG
        ).show()
    }


    // Orders threads newest first
    private class ThreadRecencyComparator : Comparator<Thread> {
        /**
         * Arguments are swapped in compareValues so later createdAt values sort first: creation
         * times 5 and 9 come out as 9, then 5.
         */
        override fun compare(o: Thread, o1: Thread) = compareValues(o1.createdAt, o.createdAt)
    }


    /**
     * Inflates the layout and keeps the included header and follow bindings for later use. It
     * tracks the screen, reads the topic uuid and logs a notification open. Then it only starts
     * loading the topic; the rest of the screen is wired once the topic arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenThreadsBinding.inflate(layoutInflater).apply {
            enjoyAndFollowBinding = enjoyAndFollow
            headerBinding = threadsHeader
        }

        setContentView(binding.root)

        analyticsTracker.trackScreen(this, Screen.ThreadsScreen())
        // Throws if the intent has no topic uuid.
        topicUuid = intent.getStringExtra("BUNDLE_TOPIC_UUID")!!
        val extras = intent.extras
        if (extras != null) {
            if (extras.getBoolean("BUNDLE_FROM_NOTIFICATION")) {
                // When the notification flag is set, the notification type must be present too, or
                // !! throws.
                val type = extras.getString("BUNDLE_NOTIFICATION_TYPE")!!
                analyticsTracker.trackEvent(AnalyticsEvent.NotificationOpened(type))
            }
        }
        observeTopic()
        topicPresenter.handleEvent(TopicEvent.RequestLoadTopic(topicUuid))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A notification tapped while this screen is on top opens its topic in a new screen,
        // which takes this one's place.
        finish()
        startActivity(intent)
    }

    /**
     * The toolbar's up arrow goes through navigateBack; every other item gets the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                navigateBack(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
