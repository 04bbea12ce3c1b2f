/*
 * Shows one forum thread with its header, paged messages and reply box, driven by a thread
 * presenter and a messages presenter whose state streams it observes. onCreate reads the thread
 * uuid from the intent, starts observing both presenters and asks for the thread. A ThreadLoaded
 * state wires the header, votes, reply box, list adapter and menu, and asks for the first page of
 * messages. Pages then arrive as FirstPageLoaded or NextPageLoaded states and are merged into the
 * adapter, and scrolling to the bottom asks for the next page. Fields such as replyingTo,
 * currentPage and totalPages carry state between these callbacks, and for users who are not
 * registered most controls open the paywall instead of acting.
 */
package com.mi.great.features.community.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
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
import com.mi.great.binding.MessagesScreenBinding
import com.mi.great.binding.ThreadsCustomDialogBinding
import com.mi.great.binding.ThreadMessageItemBinding
import com.mi.great.binding.ThreadMenuBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.domain.VoteType
import com.mi.great.features.community.ui.adapter.MessageAdapter
import com.mi.great.features.community.ui.adapter.MessageClickListener
import com.mi.great.features.notifications.model.Notification2
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.closeScreen
import com.mi.great.util.exhaustive
import com.mi.great.util.hideKeyboard
import com.mi.great.util.loadImage
import com.mi.great.util.loadImageWithPlaceholderAndFitCenter
import com.mi.great.util.requestToPickImage
import com.mi.great.util.setVisible
import com.mi.great.util.showKeyboard
import org.koin.android.ext.android.inject
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import timber.log.Timber

class MessagesScreen : AppCompatActivity() {

    /**
     * Each dependency comes from Koin through inject(), which resolves it lazily on first access,
     * so nothing is looked up before onCreate uses it.
     */
    private val messagesViewModel: ForumMessagesPresenter by inject()
    private val navigator: FeatureNavigator by inject()
    private val threadViewModel: ThreadsPresenter by inject()
    private val analyticsTracker: AnalyticsManager by inject()
    /**
     * Assigned in onCreate before any observer or event needs it and replaced in onNewIntent;
     * every thread and message event sent from this screen carries it.
     */
    private lateinit var passedThreadUuid: String
    /**
     * Only assigned when the adapter reports a message click through clickListener, and read when
     * a SELECT_PHOTO result arrives; until the first click it stays uninitialized.
     */
    private lateinit var passedMessageUuid: String
    /**
     * Created in setupEnjoyAndFollow during onCreate, which must run before setupRecyclerView
     * hands it to the adapter.
     */
    private lateinit var clickListener: MessageClickListener
    private lateinit var binding: MessagesScreenBinding
    private lateinit var enjoyAndFollowBinding: EnjoyFollowBinding
    private lateinit var headerBinding: ThreadMessageItemBinding
    private lateinit var bottomMenuBinding: ThreadMenuBinding
    /**
     * Replaced by a new dialog on every bindThreadHeader call; the menu listeners show whichever
     * instance is current when tapped.
     */
    private lateinit var bottomMenu: BottomSheetDialog
    private lateinit var messagesAdapter: MessageAdapter
    /**
     * Non-null while the reply popup is open; it switches both the send button and the image
     * picker result from plain messages to replies, and dismissReplyPopupInternal resets it.
     */
    private var replyingTo: Message? = null
    /**
     * Only assigned by the edit dialog's submit button, and written into the header when the
     * thread presenter emits Empty.
     */
    private lateinit var modifiedHeaderThreadText: String
    /**
     * Holds the pagination count from the last page rendered by showMessages.
     */
    private var messageCount = 0
    /**
     * currentPage and totalPages both start at 0, so handleScrollChange sends no next-page request
     * before the first page arrives, because 0 < 0 is false.
     */
    private var currentPage = 0
    private var totalPages = 0

    companion object {
        /**
         * Request code for picking an image that replaces the image of the clicked message.
         */
        const val SELECT_PHOTO = 1234
        /**
         * Request code for picking an image that is posted to the thread, either as a new message
         * or as a reply.
         */
        const val SELECT_MESSAGE_PHOTO = 7800
        const val BUNDLE_THREAD_UUID = "BUNDLE_THREAD_UUID"
        const val BUNDLE_FROM_NOTIFICATION = "BUNDLE_FROM_NOTIFICATION"
        const val BUNDLE_NOTIFICATION_TYPE = "BUNDLE_NOTIFICATION_TYPE"
        /**
         * Intent for normal navigation; it carries only the thread uuid, so onCreate records no
         * notification analytics for it.
         */
        fun newIntent(context: Context, threadUuid: String): Intent {
            return Intent(context, MessagesScreen::class.java)
                .putExtra(BUNDLE_THREAD_UUID, threadUuid)
        }

        /**
         * Intent for a new-message notification; the flag and the notification class name make
         * onCreate send a NotificationOpened analytics event with that name.
         */
        fun newNotificationIntent(context: Context, notification: Notification2.NewMessageNotification): Intent =
            Intent(context, MessagesScreen::class.java).apply {
                putExtra(BUNDLE_THREAD_UUID, notification.threadUUID)
                putExtra(BUNDLE_FROM_NOTIFICATION, true)
                putExtra(BUNDLE_NOTIFICATION_TYPE, Notification2.NewMessageNotification::class.simpleName.toString())
                // If this activity is already at the top of the task, Android hands the intent to
                // onNewIntent instead of creating a second instance.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
    }

    /**
     * Counterpart of showLoading; most state handlers call it so the pull-to-refresh spinner never
     * stays on after a result or an error.
     */
    private fun stopRefreshing() {
        binding.pullToRefresh.isRefreshing = false
        binding.messagesListRecyclerView.isClickable = true
    }

    /**
     * Replaces the list with the first page and records its page numbers; the follow and bookmark
     * listeners are rebound because the registration status arrives with each message state.
     */
    private fun renderFirstPage(
        paginatedMessages: PaginatedMessages,
        userRegistration: UserRegistration
    ) {
        currentPage = paginatedMessages.pagination.page
        totalPages = paginatedMessages.pagination.pageCount
        showMessages(paginatedMessages.messages, paginatedMessages.pagination.count)
        setupFollowClick(userRegistration)
        setupHeaderAuthorClick(userRegistration)
    }

    /**
     * Appends the new page to the adapter's current list; for example, page 2 of 3 with 20 new
     * messages after 20 shown gives 40 items, and currentPage becomes 2. showMessages re-sorts the
     * combined list by createdAt, so the order does not depend on the order in which pages arrive.
     */
    private fun renderNextPage(
        paginatedMessages: PaginatedMessages,
        userRegistration: UserRegistration
    ) {
        currentPage = paginatedMessages.pagination.page
        totalPages = paginatedMessages.pagination.pageCount
        showMessages(
            messagesAdapter.currentList + paginatedMessages.messages,
            paginatedMessages.pagination.count
        )
        setupFollowClick(userRegistration)
        setupHeaderAuthorClick(userRegistration)
    }

    /**
     * Opens a dialog prefilled with the current description; append leaves the cursor after the
     * existing text.
     */
    private fun openEditThread(thread: Thread) {
        val dialog = AlertDialog.Builder(this).create()
        val dialogBinding = ThreadsCustomDialogBinding.inflate(layoutInflater)
        (dialogBinding.threadsCustomDialogEdit).apply {
            append(thread.description)
        }
        (dialogBinding.threadsButtonSubmit).apply {
            // Submitting sends UpdateThread with the unchanged title and the edited text, then
            // closes the dialog without waiting for the result.
            setOnClickListener {
                threadViewModel.handleEvent(
                    ThreadAction.UpdateThread(
                        thread.uuid,
                        thread.title,
                        dialogBinding.threadsCustomDialogEdit.text.toString()
                    )
                )
                // Remembered so the ThreadsResult.Empty handler can put the new description into
                // the header without reloading the thread.
                modifiedHeaderThreadText = dialogBinding.threadsCustomDialogEdit.text.toString()
                dialog.dismiss()
            }
        }
        (dialogBinding.threadsButtonCancel).apply {
            setOnClickListener {
                dialog.dismiss()
            }
        }
        dialog.setView(dialogBinding.root)
        analyticsTracker.trackScreen(
            this,
            Screen.EditThreadScreen()
        )
        dialog.show()
    }

    /**
     * Configures the shared bottom menu for a thread the user does not own: delete and edit are
     * hidden and only the report option is shown and bound.
     */
    private fun bindAuthorOnlyOptions(
        delete: TextView?,
        edit: TextView?,
        inappropriate: TextView?,
        thread: Thread
    ) {
        delete?.visibility = View.GONE
        edit?.visibility = View.GONE
        inappropriate?.visibility = View.VISIBLE
        inappropriate?.setOnClickListener {
            analyticsTracker.trackScreen(
                this,
                Screen.ReportThreadScreen()
            )
            // The report screen opens only when the thread has a creator uuid; without one, a tap
            // only records the screen view.
            thread.creator?.uuid?.let { creatorUuid ->
                navigator.reportContent(
                    this@MessagesScreen,
                    thread.uuid,
                    creatorUuid,
                    "thread"
                )
            }
        }
    }

    /**
     * Configures the shared bottom menu for the user's own thread. The same menu views serve both
     * cases, so visibility and listeners are set again every time the menu opens.
     */
    private fun bindOwnerOptions(
        delete: TextView?,
        edit: TextView?,
        inappropriate: TextView?,
        thread: Thread
    ) {
        delete?.visibility = View.VISIBLE
        edit?.visibility = View.VISIBLE
        inappropriate?.visibility = View.GONE
        delete?.setOnClickListener {
            // Deletion is sent to the thread presenter and the menu closes at once; the outcome
            // comes back only through observeThreadState.
            threadViewModel.handleEvent(ThreadAction.DeleteThread(thread.uuid))
            bottomMenu.dismiss()
        }
        edit?.setOnClickListener {
            openEditThread(thread)
            bottomMenu.dismiss()
        }
    }

    /**
     * The list sits inside a NestedScrollView, so paging is driven by that view's scroll position
     * instead of the RecyclerView's; the callback does nothing while the scroll view has no child.
     */
    private fun setupScrollListener() {
        binding.messagesScroll.apply {
            setOnScrollChangeListener { v: NestedScrollView, _, scrollY, _, oldScrollY ->
                val view = v.getChildAt(v.childCount - 1)
                view?.let {
                    handleScrollChange(scrollY, v, oldScrollY)
                }
            }
        }
    }

    // Requests the next page once the list is scrolled down to its end
    private fun handleScrollChange(scrollY: Int, v: NestedScrollView, oldScrollY: Int) {
        // Content height minus viewport height is the largest possible scrollY; for example,
        // content of 3000 px in a 1200 px view gives 1800, which scrollY reaches at the bottom.
        val diff = (v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight)
        if (scrollY >= diff) {
            // Only downward movement counts, so scrolling back up while at the end does not
            // request another page.
            if (scrollY > oldScrollY) {
                // For example, page 2 of 3 sends LoadNextPage, while page 3 of 3 only logs.
                if (currentPage < totalPages) {
                    messagesViewModel.onEvent(
                        MessageAction.LoadNextPage(passedThreadUuid)
                    )
                } else {
                    Timber.d("No More pages to load for Messages")
                }
            }
        }
    }

    /**
     * Binds the header bookmark card. Registered users send a bookmark toggle whose result returns
     * as BookmarkToggled and goes to applyFollowState; other users get the paywall.
     */
    private fun setupHeaderAuthorClick(userRegistration: UserRegistration) {
        when (userRegistration) {
            is UserRegistration.RegisteredUser -> {
                headerBinding.bookmarkCard.setOnClickListener {
                    threadViewModel.handleEvent(
                        ThreadAction.RequestTogglingBookmark(
                            passedThreadUuid
                        )
                    )
                }
            }
            else -> {
                headerBinding.bookmarkCard.setOnClickListener {
                    navigator.openPaywall(this@MessagesScreen)
                }
            }
        }
    }

    /**
     * One bookmark flag drives both controls: when bookmarked, the follow card is hidden and the
     * bookmark icon is filled; otherwise the card is shown with the follow label and the outline
     * icon.
     */
    private fun applyFollowState(isBookmarked: Boolean) {
        if (isBookmarked) {
            enjoyAndFollowBinding.followButton.text = this.getString(R.string.enjoy_and_follow_item_following)
            enjoyAndFollowBinding.root.visibility = View.GONE
            headerBinding.bookmarkCard.setImageResource(
                R.drawable.ic_bookmark_filled
            )
        } else {
            enjoyAndFollowBinding.followButton.text = this.getString(R.string.enjoy_and_follow_item_follow)
            enjoyAndFollowBinding.root.visibility = View.VISIBLE
            headerBinding.bookmarkCard.setImageResource(
                R.drawable.ic_bookmark
            )
        }
        stopRefreshing()
    }

    /**
     * The follow button sends the same bookmark toggle as the header bookmark card, so both
     * controls stay in step through applyFollowState.
     */
    private fun setupFollowClick(userRegistration: UserRegistration) {
        when (userRegistration) {
            is UserRegistration.RegisteredUser -> {
                enjoyAndFollowBinding.followButton.setOnClickListener {
                    threadViewModel.handleEvent(
                        ThreadAction.RequestTogglingBookmark(
                            passedThreadUuid
                        )
                    )
                }
            }
            else -> {
                enjoyAndFollowBinding.followButton.setOnClickListener {
                    navigator.openPaywall(this@MessagesScreen)
                }
            }
        }
    }

    /**
     * The click listener always requests the opposite of the vote just applied, so each tap flips
     * the state; only Upvote shows the filled icon. Each VoteToggled state calls this again, so
     * the listener always follows the latest vote.
     */
    private fun applyVoteType(vote: VoteType) {
        headerBinding.upvoteCard.setOnClickListener {
            threadViewModel.handleEvent(
                ThreadAction.RequestTogglingVote(passedThreadUuid, vote.opposite)
            )
        }
        stopRefreshing()
        when (vote) {
            VoteType.Upvote -> {
                headerBinding.upvoteCard.setImageResource(
                    R.drawable.ic_upvote_filled
                )
            }
            VoteType.Downvote -> {
                headerBinding.upvoteCard.setImageResource(
                    R.drawable.ic_upvote
                )
            }
        }.exhaustive
    }

    /**
     * Registered users see the vote and bookmark state stored on the thread; other users keep the
     * default icons and every tap on the vote card opens the paywall.
     */
    private fun setupThreadVotes(userRegistration: UserRegistration, thread: Thread) {
        when (userRegistration) {
            is UserRegistration.RegisteredUser -> {
                applyVoteType(thread.vote)
                applyFollowState(thread.isBookmarked)
                // Binds the same toggle as applyVoteType, built from the thread's vote at load
                // time; it stays in place until a VoteToggled state rebinds the listener.
                headerBinding.upvoteCard.setOnClickListener {
                    threadViewModel.handleEvent(
                        ThreadAction.RequestTogglingVote(
                            passedThreadUuid, thread.vote.opposite
                        )
                    )
                }
            }
            else -> {
                headerBinding.upvoteCard.setOnClickListener {
                    navigator.openPaywall(this@MessagesScreen)
                }
            }
        }
    }

    /**
     * The creator of the user's own thread opens the main screen with the flag set to true, any
     * other creator opens that creator's public profile, and a thread without a creator uuid
     * leaves the tap with no effect.
     */
    private fun checkThreadAuthor(thread: Thread, userUuid: String) {
        val creatorUuid = thread.creator?.uuid
        if (creatorUuid != null) {
            when {
                creatorUuid == userUuid -> {
                    navigator.openMain(this@MessagesScreen, true)
                }
                else -> {
                    navigator.openPublicProfile(this@MessagesScreen, creatorUuid)
                }
            }
        }
    }

    /**
     * Author taps open a profile only for registered users; everyone else is sent to the paywall.
     */
    private fun handleAuthorClick(userRegistration: UserRegistration, thread: Thread) {
        when (userRegistration) {
            is UserRegistration.RegisteredUser -> {
                checkThreadAuthor(thread, userRegistration.user.id.orEmpty())
            }
            else -> {
                navigator.openPaywall(this)
            }
        }
    }

    /**
     * Fills the header from the loaded thread; the author image and the author name both route
     * through handleAuthorClick.
     */
    @SuppressLint("InflateParams")
    private fun bindThreadHeader(userRegistration: UserRegistration, thread: Thread) {
        // A new dialog is created on every header bind, and the single inflated bottomMenuBinding
        // view becomes its content, taken out of the previous dialog first.
        bottomMenu = BottomSheetDialog(this)
        (bottomMenuBinding.root.parent as? ViewGroup)?.removeView(bottomMenuBinding.root)
        bottomMenu.setContentView(bottomMenuBinding.root)
        headerBinding.threadMessageAuthorImage.setOnClickListener {
            handleAuthorClick(userRegistration, thread)
        }
        headerBinding.threadMessageAuthorName.setOnClickListener {
            handleAuthorClick(userRegistration, thread)
        }
        // Shows the creator's profile picture, with a placeholder when there is none.
        headerBinding.threadMessageAuthorImage.loadImageWithPlaceholderAndFitCenter(thread.creator?.profilePic)
        headerBinding.threadMessageAuthorName.text = "${thread.creator?.firstname} ${thread.creator?.lastname}"
        headerBinding.threadMessageTitle.text = thread.title
        headerBinding.threadMessageDescription.text = thread.description
        // Formats createdAt as a localized medium-length date, so the text follows the device
        // locale.
        headerBinding.threadMessageDate.text =
            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(thread.createdAt)
    }

    /**
     * Chooses the owner menu or the report menu once per bind, based on whether the thread is a
     * Thread.MyThread; the menu screen is tracked on each open, not on each bind.
     */
    private fun setupThreadMenu(isYourThread: Boolean, thread: Thread) {
        val bottomMenuDelete = bottomMenuBinding.threadMenuDelete
        val bottomMenuEdit = bottomMenuBinding.threadMenuEdit
        val bottomMenuInappropriate =
            bottomMenuBinding.threadMenuInappropriate
        if (isYourThread) {
            headerBinding.threadMessageMenu.setOnClickListener {
                analyticsTracker.trackScreen(
                    this,
                    Screen.EditMenuScreen()
                )
                bindOwnerOptions(
                    bottomMenuDelete,
                    bottomMenuEdit,
                    bottomMenuInappropriate,
                    thread
                )
                bottomMenu.show()
            }
        } else {
            headerBinding.threadMessageMenu.setOnClickListener {
                analyticsTracker.trackScreen(
                    this,
                    Screen.ReportMenuScreen()
                )
                bindAuthorOnlyOptions(
                    bottomMenuDelete,
                    bottomMenuEdit,
                    bottomMenuInappropriate,
                    thread
                )
                bottomMenu.show()
            }
        }
    }

    /**
     * The text and the image are each shown only when present, so a reply to an image-only message
     * shows just the image.
     */
    private fun showRepliedMessage(message: Message) {
        if (message.content != null) {
            binding.popupRepliedMessage.text = message.content
            binding.popupRepliedMessage.setVisible(true)
        } else {
            binding.popupRepliedMessage.setVisible(false)
        }
        if (message.attachment != null) {
            binding.popupRepliedImage.loadImage(message.attachment)
            binding.popupRepliedImage.setVisible(true)
        } else {
            binding.popupRepliedImage.setVisible(false)
        }
    }

    /**
     * Triggered by the RepliedMessage state. Setting replyingTo makes the next send or picked
     * image go out as a reply to this message.
     */
    private fun showReplyPopup(message: Message) {
        showKeyboard()
        replyingTo = message
        binding.replyPopupCardView.setVisible(true)
        binding.popupRepliedAuthor.text = message.creator.firstname
        showRepliedMessage(message)
    }

    /**
     * Empties the message input; called only when the messages presenter emits Empty.
     */
    private fun clearInputField() {
        binding.messageAdd.text.clear()
    }

    /**
     * Hides the popup and clears replyingTo together, so the visible popup and the reply mode
     * never disagree.
     */
    private fun dismissReplyPopupInternal() {
        binding.replyPopupCardView.setVisible(false)
        replyingTo = null
    }

    private fun setupReplyBox(userRegistration: UserRegistration) {
        when (userRegistration) {
            is UserRegistration.RegisteredUser -> {
                binding.leaveMessage.setOnClickListener {
                    // Input that is empty or only whitespace shows an error toast and sends
                    // nothing.
                    if (binding.messageAdd.text.isBlank()) {
                        Toast.makeText(
                            this,
                            this.getString(R.string.content_error),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        val commentBody = binding.messageAdd.text.toString()
                        // A local copy lets Kotlin smart-cast the mutable field and keeps one
                        // value for both the check and the event.
                        val repliedMessage = replyingTo
                        if (repliedMessage == null) {
                            messagesViewModel.onEvent(
                                MessageAction.AddMessageForThread(
                                    MessageSubmission.NewMessageAction(
                                        passedThreadUuid,
                                        commentBody
                                    )
                                )
                            )
                        } else {
                            messagesViewModel.onEvent(
                                MessageAction.AddReplyMessageForThread(
                                    MessageSubmission.ReplyMessageAction(
                                        passedThreadUuid,
                                        commentBody,
                                        repliedMessage.uuid
                                    )
                                )
                            )
                        }
                        // Reply mode ends as soon as the event is sent; the input text stays until
                        // the presenter emits Empty.
                        dismissReplyPopupInternal()
                        hideKeyboard()
                    }
                }
                // The picked image returns through onActivityResult under SELECT_MESSAGE_PHOTO,
                // where replyingTo decides between a new message and a reply.
                binding.messageUploadImage.setOnClickListener {
                    requestToPickImage(navigator, SELECT_MESSAGE_PHOTO)
                }
            }
            else -> {
                binding.leaveMessage.setOnClickListener {
                    navigator.openPaywall(this@MessagesScreen)
                }
                binding.messageUploadImage.setOnClickListener {
                    navigator.openPaywall(this@MessagesScreen)
                }
            }
        }
    }

    /**
     * Tints the back arrow with the dusk colour using SRC_ATOP. setSupportActionBar must come
     * before supportActionBar is used, since the action bar is absent until then, and the home
     * button is handled in onOptionsItemSelected.
     */
    private fun setupToolbar() {
        val toolbar = binding.toolbar.root
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.navigationIcon?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
        )
        toolbar.title = "Messages"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.background = ColorDrawable(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Records the total count, sorts the messages by createdAt from oldest to newest before
     * submitting them, and hides the list when there are none.
     */
    private fun showMessages(messages: List<Message>, messageCount: Int) {
        this.messageCount = messageCount
        messagesAdapter.submitList(
            messages.sortedBy { it.createdAt }
        )
        binding.messagesListRecyclerView.visibility = if (messages.isNotEmpty()) View.VISIBLE else View.GONE
        stopRefreshing()
    }

    /**
     * Shows the spinner and makes the list unclickable until stopRefreshing runs.
     */
    private fun showLoading() {
        binding.pullToRefresh.isRefreshing = true
        binding.messagesListRecyclerView.isClickable = false
    }

    /**
     * Handles errors from both presenters. The retry action always reloads the thread, which in
     * turn reloads the first page of messages through the ThreadLoaded handler.
     */
    private fun showLoadError(error: Throwable) {
        Timber.w(error, "error loading messages")
        stopRefreshing()
        val retryToast = Snackbar.make(
            binding.container,
            resources.getString(R.string.generic_error_loading_threads),
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(resources.getString(R.string.retry)) {
                threadViewModel.handleEvent(
                    ThreadAction.LoadSingleThread(passedThreadUuid)
                )
            }
        // The cast needs the snackbar view to sit in a CoordinatorLayout; raising the bottom
        // margin by the bottom navigation height keeps the snackbar from covering that area.
        val currentParams = retryToast.view.layoutParams as CoordinatorLayout.LayoutParams
        currentParams.setMargins(
            currentParams.leftMargin, currentParams.topMargin,
            currentParams.rightMargin, resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        )
        retryToast.view.layoutParams = currentParams
        retryToast.show()
    }

    /**
     * Maps each messages state to the UI. Refreshing and Empty both reload the first page, which
     * replaces the list and resets the page counters; Empty also clears the input, Initial shows
     * the banned-words error, and RepliedMessage opens the reply popup.
     */
    private fun observeMessagesState() {
        messagesViewModel.observe(lifecycleScope) { state ->
            when (state) {
                is MessageResult.Loading -> {
                    showLoading()
                }
                is MessageResult.FirstPageLoaded -> {
                    renderFirstPage(state.paginatedMessages, state.userRegistration)
                }
                is MessageResult.NextPageLoaded -> {
                    renderNextPage(state.paginatedMessages, state.userRegistration)
                }
                is MessageResult.Error -> {
                    showLoadError(state.error)
                }
                is MessageResult.Refreshing -> {
                    Toast.makeText(
                        this,
                        this.getString(R.string.operation_executed),
                        Toast.LENGTH_LONG
                    ).show()
                    messagesViewModel.onEvent(MessageAction.LoadFirstPage(passedThreadUuid))
                }
                is MessageResult.Empty -> {
                    clearInputField()
                    messagesViewModel.onEvent(
                        MessageAction.LoadFirstPage(passedThreadUuid)
                    )
                    Toast.makeText(
                        this,
                        this.getString(R.string.operation_executed),
                        Toast.LENGTH_LONG
                    ).show()
                }
                is MessageResult.Initial -> {
                    stopRefreshing()
                    Toast.makeText(
                        this,
                        this.getString(R.string.banned_words_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
                is MessageResult.VoteToggled -> {
                    stopRefreshing()
                    Toast.makeText(
                        this,
                        this.getString(R.string.operation_executed),
                        Toast.LENGTH_LONG
                    ).show()
                }
                is MessageResult.RepliedMessage -> {
                    showReplyPopup(state.message)
                }
            }.exhaustive
        }
    }

    /**
     * A new adapter is built on every thread bind, with the registration flag and the click
     * listener captured at that time; the scroll listener is installed again and replaces the
     * previous one.
     */
    private fun setupRecyclerView(userRegistration: UserRegistration) {
        messagesAdapter = MessageAdapter(
            messagesViewModel,
            this@MessagesScreen,
            userRegistration is UserRegistration.RegisteredUser,
            navigator,
            analyticsTracker,
            clickListener
        )
        binding.messagesListRecyclerView.apply {
            adapter = messagesAdapter
            itemAnimator = DefaultItemAnimator()
        }
        setupScrollListener()
    }

    /**
     * Every ThreadLoaded state runs this, rebinding the header, votes, reply box, list and menu
     * from scratch. Pull to refresh reloads only the first page of messages, not the thread.
     */
    private fun bindThreadScreen(
        userRegistration: UserRegistration,
        thread: Thread
    ) {
        bindThreadHeader(userRegistration, thread)
        setupThreadVotes(userRegistration, thread)
        setupReplyBox(userRegistration)
        setupRecyclerView(userRegistration)
        setupThreadMenu(thread is Thread.MyThread, thread)
        binding.pullToRefresh.setOnRefreshListener {
            messagesViewModel.onEvent(MessageAction.LoadFirstPage(passedThreadUuid))
        }
    }

    /**
     * Maps each thread state to the UI and, once observation has started, requests the thread.
     * Idle shows the banned-words error, Refreshing closes the screen, and Empty writes the edited
     * description into the header.
     */
    private fun observeThreadState() {
        threadViewModel.observe(lifecycleScope) { state ->
            when (state) {
                is ThreadsResult.Idle -> {
                    Toast.makeText(
                        this,
                        this.getString(R.string.banned_words_error),
                        Toast.LENGTH_LONG
                    ).show()
                    stopRefreshing()
                }
                is ThreadsResult.Loading -> {
                    showLoading()
                }
                is ThreadsResult.ThreadLoaded -> {
                    // The first page is requested before bindThreadScreen creates the adapter that
                    // the page result will need.
                    messagesViewModel.onEvent(
                        MessageAction.LoadFirstPage(passedThreadUuid)
                    )
                    bindThreadScreen(state.userRegistration, state.thread)
                }
                is ThreadsResult.FirstPageLoaded -> {
                    Timber.i("thread first page loaded")
                }
                is ThreadsResult.NextPageLoaded -> {
                    Timber.i("thread next page loaded")
                }
                is ThreadsResult.LoadFailed -> {
                    showLoadError(state.error)
                }
                is ThreadsResult.Refreshing -> {
                    closeScreen()
                }
                is ThreadsResult.Empty -> {
                    headerBinding.threadMessageDescription.text = modifiedHeaderThreadText
                    Toast.makeText(
                        this,
                        this.getString(R.string.operation_executed),
                        Toast.LENGTH_LONG
                    ).show()
                    stopRefreshing()
                }
                is ThreadsResult.VoteToggled -> {
                    applyVoteType(state.voteType)
                }
                is ThreadsResult.BookmarkToggled -> {
                    applyFollowState(state.isBookmarked)
                }
            }.exhaustive
        }
        threadViewModel.handleEvent(
            ThreadAction.LoadSingleThread(passedThreadUuid)
        )
    }

    /**
     * The click listener only records the clicked message uuid, which the SELECT_PHOTO result then
     * uses to say which message's image to update.
     */
    private fun setupEnjoyAndFollow() {
        clickListener = object : MessageClickListener {
            override fun onMessageClick(messageUuid: String) {
                passedMessageUuid = messageUuid
            }
        }
        enjoyAndFollowBinding.enjoyTitle.text =
            resources.getString(R.string.enjoy_and_follow_item_title_for_thread)
        binding.replyDismissButton.setOnClickListener {
            dismissReplyPopupInternal()
        }
    }

    /**
     * The intent must carry BUNDLE_THREAD_UUID, and also BUNDLE_NOTIFICATION_TYPE when the
     * notification flag is set, because both are read with !! and a missing value throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MessagesScreenBinding.inflate(layoutInflater)
        enjoyAndFollowBinding = binding.enjoyAndFollow
        headerBinding = binding.messagesHeader
        // Inflated on its own and not attached to the screen layout; bindThreadHeader moves this
        // view into each new BottomSheetDialog.
        bottomMenuBinding = ThreadMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analyticsTracker.trackScreen(
            this,
            Screen.MessagesScreen()
        )
        passedThreadUuid = intent.getStringExtra(BUNDLE_THREAD_UUID)!!
        if (intent.getBooleanExtra(
                BUNDLE_FROM_NOTIFICATION,
                false
            )
        ) {
            analyticsTracker.trackEvent(AnalyticsEvent.NotificationOpened(intent.getStringExtra(BUNDLE_NOTIFICATION_TYPE)!!))
        }
        setupToolbar()
        setupEnjoyAndFollow()
        // The thread observer is set up before the messages observer and before the thread
        // request, so the ThreadLoaded result finds the screen ready to bind.
        observeThreadState()
        observeMessagesState()
        threadViewModel.handleEvent(
            ThreadAction.LoadSingleThread(passedThreadUuid)
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A notification tapped while this screen is on top opens its thread here.
        setIntent(intent)
        // Only the thread uuid is replaced and the thread is reloaded; no notification analytics
        // are recorded on this path.
        passedThreadUuid = intent.getStringExtra(BUNDLE_THREAD_UUID)!!
        threadViewModel.handleEvent(ThreadAction.LoadSingleThread(passedThreadUuid))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Updates the image of the message last clicked in the list; the reply popup is closed
        // even when no image uri came back.
        if (requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            data?.data?.let {
                messagesViewModel.onEvent(
                    MessageAction.UpdateImageMessage(
                        passedMessageUuid,
                        it
                    )
                )
            }
            dismissReplyPopupInternal()
        } else if (requestCode == SELECT_MESSAGE_PHOTO && resultCode == Activity.RESULT_OK) {
            Timber.d("got new message image: $data")
            // Without an open reply the image becomes a new message; with one it is uploaded as a
            // reply to replyingTo and the popup closes. Cancelled picks match neither branch and
            // are ignored.
            when (replyingTo) {
                null -> {
                    data?.data?.let {
                        messagesViewModel.onEvent(
                            MessageAction.UploadMessageImage(
                                passedThreadUuid,
                                it
                            )
                        )
                    }
                }
                else -> {
                    data?.data?.let { uri ->
                        messagesViewModel.onEvent(
                            MessageAction.UploadReplyMessageImage(passedThreadUuid, uri, replyingTo!!.uuid)
                        )
                    }
                    dismissReplyPopupInternal()
                }
            }
        }
    }

    /**
     * The toolbar's up arrow, enabled in setupToolbar, closes the screen; any other item goes to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            closeScreen()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
