/*
 * Shows the chat thread with one user, whose id arrives in the BUNDLE_USER_REF_UUID extra. Actions
 * go to FriendshipChatViewModel, and the ChatDetailEvent values it emits back drive the list, the
 * progress bar, the empty state and the error snackbar. Older pages load when the user scrolls to
 * the top of the NestedScrollView; the page numbers kept from the last submitted page decide
 * whether another load is sent. Local broadcasts update received, read and deleted marks on the
 * messages already shown, or trigger a reload. When the other person is a consultant, a meeting
 * panel shows their accepted or completed consultancy.
 */
package com.mi.great.features.friendship.ui

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.BottomSheetCommentBinding
import com.mi.great.binding.ChatDetailBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyStatus
import com.mi.great.features.friendship.domain.ChatMessage
import com.mi.great.features.friendship.domain.PaginatedChatMessage
import com.mi.great.features.friendship.domain.PersonProfile
import com.mi.great.features.friendship.domain.Role
import com.mi.great.features.friendship.domain.toRoleType
import com.mi.great.features.notifications.model.Notification2
import com.mi.great.util.RtlLayoutChecker
import com.mi.great.util.exhaustive
import com.mi.great.util.formatDateShort
import com.mi.great.util.formatMediumDate
import com.mi.great.util.hideKeyboard
import com.mi.great.util.loadImage
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

class ChatDetailScreen : AppCompatActivity() {

    private val viewModel: FriendshipChatViewModel by inject()
    private val navigator: FeatureNavigator by inject()
    private val tracker: AnalyticsManager by inject()
    private val layoutDirectionHelper: RtlLayoutChecker by inject()

    /**
     * Page number and page count of the most recently submitted page. Only submitPageMessages
     * writes them, and the scroll listener reads them to decide whether an older page exists.
     */
    private var currentPage: Int = 0
    private var lastPage: Int = 0
    /**
     * Computed only when a first page arrives, then reused for every later page, so the trimming
     * rule in submitPageMessages stays the same across one thread.
     */
    private var hasConsultant: Boolean = false

    private lateinit var binding: ChatDetailBinding
    /**
     * Set once in onCreate; every load, send, reload and retry uses this id.
     */
    private lateinit var userRef: String
    private lateinit var chatDetailListAdapter: ChatDetailAdapter

    /**
     * Created in registerEventReceiver during onCreate and unregistered in onDestroy, so it is
     * live for the whole life of the activity.
     */
    private lateinit var eventReceiver: BroadcastReceiver

    companion object Launcher {
        /**
         * Plain launch with only the user id, without the notification extras the two other
         * builders add.
         */
        fun createIntent(context: Context, userRef: String): Intent {
            return Intent(context, ChatDetailScreen::class.java)
                .putExtra("BUNDLE_USER_REF_UUID", userRef)
        }

        /**
         * Marks the intent as coming from a notification and stores the simple class name of the
         * accepted-friendship notification as its type. FLAG_ACTIVITY_SINGLE_TOP makes a tap reach
         * onNewIntent when this screen is already on top.
         */
        fun createNotificationIntent(
            context: Context, notification: Notification2.FriendshipAcceptedNotification
        ): Intent {
            return Intent(context, ChatDetailScreen::class.java).apply {
                putExtra("BUNDLE_USER_REF_UUID", notification.profileUUID)
                putExtra("BUNDLE_FROM_NOTIFICATION", true)
                putExtra(
                    "BUNDLE_NOTIFICATION_TYPE",
                    "${Notification2.FriendshipAcceptedNotification::class.simpleName}"
                )
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        /**
         * Same shape as the accepted-friendship intent, but the stored type is the chat-message
         * notification class name.
         */
        fun createGroupNotificationIntent(
            context: Context, notification: Notification2.ChatMessageNotification
        ): Intent {
            return Intent(context, ChatDetailScreen::class.java).apply {
                putExtra("BUNDLE_USER_REF_UUID", notification.profileUUID)
                putExtra("BUNDLE_FROM_NOTIFICATION", true)
                putExtra(
                    "BUNDLE_NOTIFICATION_TYPE",
                    "${Notification2.ChatMessageNotification::class.simpleName}"
                )
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        // Compares the top activity of the first running task with this screen's component
        fun isChatRunning(ctx: Context): Boolean {
            val manager: ActivityManager =
                ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = manager.getRunningTasks(Integer.MAX_VALUE)
            // The expected string follows ComponentName's toString form,
            // ComponentInfo{package/class}, built with the base activity's package and this
            // class's full name. The check is true only when the exact text matches.
            val activityName = "ComponentInfo{${tasks.first().baseActivity?.packageName}" +
                    "/com.mi.great.features.friendship.ui.ChatDetailScreen}"
            return "${tasks.first().topActivity}" == activityName
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ChatDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Launching without the user id extra throws here because of the !!, before any view model
        // call is made.
        userRef = intent.getStringExtra("BUNDLE_USER_REF_UUID")!!
        tracker.trackScreen(this, Screen.ChatDetailScreen())
        tracker.trackEvent(AnalyticsEvent.ChatItem)
        // The adapter is created in setupRecyclerView, which runs before observeUiState, so it
        // exists when the first event arrives. The first page is requested last, after the
        // observer and the receiver are both in place.
        setupToolbar()
        setupRecyclerView()
        setupPagination()
        observeUiState()
        registerEventReceiver()
        viewModel.handleEvent(ChatDetailAction.LoadFirstPage(userRef))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A notification tapped while this screen is on top opens its chat in a new screen, which
        // takes this one's place.
        finish()
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so broadcasts stop reaching a destroyed
        // screen's adapter.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's back arrow arrives as android.R.id.home and is handled like the system
            // back action. Other items fall through to the superclass.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on the Empty event: hides the spinner, clears the typed text, requests the first page
     * again and jumps the scroll view to the bottom.
     */
    private fun resetInputState() {
        setVisible(binding.chatMessagesProgressBar, false)
        binding.chatDetailAdd.text.clear()
        viewModel.handleEvent(ChatDetailAction.LoadFirstPage(userRef))
        binding.chatNestedScrollView.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Returns true if any message's sender role maps to Role.Consultant. The meeting panel is
     * driven separately by the first Other message. If that sender is a valid consultant, the
     * panel shows their first accepted consultancy, else their last done one, else it is hidden.
     * If there is no Other message, or its sender is not a consultant, the panel is left as it
     * was.
     */
    private fun processConsultantMessages(list: List<ChatMessage>): Boolean {
        val consultantMsg: ChatMessage? =
            list.firstOrNull { it.sentFrom.role?.role?.toRoleType() is Role.Consultant }
        val consultantOtherMsg: ChatMessage? = list.find { it is ChatMessage.Other }
        val result: Boolean = consultantMsg != null
        if (consultantOtherMsg != null && consultantOtherMsg.sentFrom is PersonProfile.Valid.Consultant) {
            val consultancy: List<Consultancy.Full>? =
                consultantOtherMsg.sentFrom.consultancy
            val accepted: List<Consultancy.Full>? =
                consultancy?.filter { it.status is ConsultancyStatus.Accepted }
            val doneFull: List<Consultancy.Full>? =
                consultancy?.filter { it.status is ConsultancyStatus.Done }

            when {
                // Accepted takes priority. With one Accepted and two Done entries, the accepted
                // meeting is shown and the Done entries are ignored.
                accepted?.isNotEmpty() == true -> showAcceptedMeeting(accepted.first())
                doneFull?.isNotEmpty() == true -> showDoneMeeting(doneFull.last())
                else -> setVisible(binding.callSchedulingDetailsMeetingInfo, false)
            }
        }
        return result
    }

    private fun bindChatPage(chatMsgs: PaginatedChatMessage) {
        // The page number and page count come from the page itself, so a first-page bind also
        // resets the paging state used by the scroll listener.
        submitPageMessages(chatMsgs.chatMessages, chatMsgs.pagination.page, chatMsgs.pagination.pageCount, hasConsultant)
        val msg: ChatMessage? = chatMsgs.chatMessages.find {it is ChatMessage.Other }
        if (msg != null) {
            // Title and avatar come from the first message sent by the other person. A thread
            // holding only this user's own messages falls back to the plain chat title.
            supportActionBar?.title = "${getString(R.string.chat_with)} ${msg.sentFrom.firstname}"
            if( !msg.sentFrom.profilePic.isNullOrEmpty()) binding.chatUserImage.loadImage(msg.sentFrom.profilePic)
            // The uuid is read with !! only when the avatar is tapped, not when the listener is
            // attached.
            binding.chatUserImage.setOnClickListener { navigator.openPublicProfile(this@ChatDetailScreen, msg.sentFrom.uuid!!) }
        } else {
            supportActionBar?.title = getString(R.string.chat)
        }
    }

    /**
     * Posted so the position is read after the RecyclerView has laid out its children. The target
     * is the RecyclerView's y inside the scroll content plus its first child's y. If no child
     * exists yet, nothing scrolls.
     */
    private fun scrollToLastMessage() {
        binding.chatDetailRv.post{
            binding.chatDetailRv.getChildAt(0)?.let {
                val mapY = binding.chatDetailRv.y
                val childY = binding.chatDetailRv.getChildAt(0).y
                val targetY = mapY + childY
                binding.chatNestedScrollView.scrollTo(0, targetY.toInt())
            }
        }
    }

    /**
     * Unlike the accepted-meeting view, a completed meeting also shows the button for booking a
     * new appointment.
     */
    private fun showDoneMeeting(meetingData: Consultancy.Full) {
        setVisible(binding.callSchedulingDetailsMeetingInfo, true)
        binding.meetingInfoHeaderLabel.text = resources.getString(R.string.call_scheduling_meet_completed)
        binding.meetingInfoDate.text = formatMediumDate(meetingData.scheduledAt)
        binding.meetingInfoTimeSlot.text = formatDateShort(meetingData.scheduledAt)
        setupScheduleButton()
    }

    private fun showAcceptedMeeting(meetingData: Consultancy.Full) {
        setVisible(binding.callSchedulingDetailsMeetingInfo, true)
        binding.meetingInfoHeaderLabel.text = resources.getString(R.string.call_scheduling_meet)
        binding.meetingInfoDate.text = formatMediumDate(meetingData.scheduledAt)
        binding.meetingInfoTimeSlot.text = formatDateShort(meetingData.scheduledAt)
    }

    /**
     * Fires on every scroll change. At scrollY 0 (the top), page 1 of 3 sends LoadNextPage, while
     * page 3 of 3 only logs. Repeated scroll events at the top while page 1 is still current send
     * LoadNextPage again.
     */
    private fun setupPagination() {
        binding.chatNestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                val view = v.getChildAt(0)
                if (view != null) {
                    if (scrollY <= 0)
                            if (currentPage < lastPage)
                                viewModel.handleEvent(ChatDetailAction.LoadNextPage(userRef))
                            else
                                Timber.d("No More chat to load for Threads ")
                }
            }
        )
    }

    private fun setupScheduleButton() {
        setVisible(binding.meetingInfoPrimaryCta, true)
        binding.meetingInfoPrimaryCta.text = resources.getString(R.string.call_scheduling_schedule_new_appointment_action)
        binding.meetingInfoPrimaryCta.setOnClickListener {
            navigator.startConsultancy(this)
        }
    }

    /**
     * Each broadcast carries message ids under BUNDLE_CHAT_MESSAGES. Received, read and deleted
     * actions rewrite a copy of the adapter's current list through the adapter's helpers and
     * submit the result.
     */
    private fun registerEventReceiver() {
        eventReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val chatMsg = intent.getStringArrayListExtra("BUNDLE_CHAT_MESSAGES")
                Timber.v(
                    "Action received from Broadcasting: %s, Chat Messages from Broadcasting: %s",
                    intent.action,
                    chatMsg,
                )
                // A broadcast without the id list is dropped here, including ChatMessageArrived,
                // which then triggers no reload.
                if (chatMsg == null) return
                // Works on a mutable copy because the adapter's currentList is read-only.
                val mutableMsgList = chatDetailListAdapter.currentList.toMutableList()
                when (intent.action) {
                    "com.mi.great.BroadcastEvent.ChatMessagesReceived" ->
                        chatDetailListAdapter.submitList(
                            chatDetailListAdapter.markMessagesReceived(
                                chatMsg,
                                mutableMsgList
                            )
                        )
                    "com.mi.great.BroadcastEvent.ChatMessagesRead" ->
                        chatDetailListAdapter.submitList(
                            chatDetailListAdapter.markMessagesRead(
                                chatMsg,
                                mutableMsgList
                            )
                        )
                    "com.mi.great.BroadcastEvent.ChatMessageDeleted" ->
                        chatDetailListAdapter.submitList(
                            chatDetailListAdapter.removeMessagesById(
                                chatMsg,
                                mutableMsgList
                            )
                        )
                }
                chatDetailListAdapter.notifyDataSetChanged()
                // A newly arrived message is not merged locally; the whole first page is fetched
                // again.
                if (intent.action == "com.mi.great.BroadcastEvent.ChatMessageArrived") {
                    viewModel.handleEvent(ChatDetailAction.LoadFirstPage(userRef))
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction("com.mi.great.BroadcastEvent.ChatMessageDeleted")
            addAction("com.mi.great.BroadcastEvent.ChatMessagesReceived")
            addAction("com.mi.great.BroadcastEvent.ChatMessagesRead")
            addAction("com.mi.great.BroadcastEvent.ChatMessageArrived")

        }
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, filter)
    }

    private fun observeUiState() {
        // Collected in lifecycleScope, so events stop when the activity is destroyed.
        viewModel.observe(lifecycleScope) {
            when (it) {
                is ChatDetailEvent.Loading -> setVisible(binding.chatMessagesProgressBar, true)
                is ChatDetailEvent.FirstPageLoaded -> {
                    // Runs before bindChatPage so the updated hasConsultant is what bindChatPage
                    // passes on to submitPageMessages.
                    hasConsultant = processConsultantMessages(it.paginatedChatMessage.chatMessages)
                    bindChatPage(it.paginatedChatMessage)
                }
                is ChatDetailEvent.NextPageLoaded -> {
                    // Older messages are appended after those already shown, then the combined
                    // list goes through the same trimming and page bookkeeping as a first page.
                    val newList = chatDetailListAdapter.currentList.plus(it.paginatedChatMessage.chatMessages)
                    submitPageMessages(newList, it.paginatedChatMessage.pagination.page, it.paginatedChatMessage.pagination.pageCount, hasConsultant)
                }
                is ChatDetailEvent.Empty -> resetInputState()
                is ChatDetailEvent.NextPageLoading -> reloadChat()
                is ChatDetailEvent.Refreshing -> reloadChat()
                is ChatDetailEvent.Idle -> reloadChat()
                is ChatDetailEvent.ErrorOccurred -> showLoadError(it.error)
            }.exhaustive
        }
    }

    /**
     * Blank or whitespace-only text shows a toast and sends nothing. After a send, the text stays
     * in the field; resetInputState clears it.
     */
    private fun setupSendButton() {
        binding.leaveChatMessage.setOnClickListener {
            if (binding.chatDetailAdd.text.isBlank()) {
                Toast.makeText(this, getString(R.string.content_error), Toast.LENGTH_LONG).show()
            } else {
                viewModel.handleEvent(ChatDetailAction.SendMessage(userRef, binding.chatDetailAdd.text.toString()))
                hideKeyboard()
            }
        }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = binding.includeCustomToolbar.root
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // SRC_ATOP tints the back arrow with the dusk colour while keeping the icon's shape.
        toolbar.navigationIcon?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.dusk), BlendModeCompat.SRC_ATOP)
        )
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    @SuppressLint("InflateParams")
    private fun setupRecyclerView() {
        // One bottom sheet, built here with the comment layout, is handed to the adapter and
        // shared by all rows.
        val bottomSheetDialog = BottomSheetDialog(this)
        val commentBinding = BottomSheetCommentBinding.inflate(layoutInflater)
        bottomSheetDialog.setContentView(commentBinding.root)
        // The layout direction is read once, when the adapter is created.
        chatDetailListAdapter = ChatDetailAdapter(this, resources, viewModel, navigator, layoutDirectionHelper.isRtl(), bottomSheetDialog)
        binding.chatDetailRv.itemAnimator = DefaultItemAnimator()
        setupSendButton()
        binding.chatDetailRv.adapter = chatDetailListAdapter
        setupPagination()
    }

    private fun showMessageList() {
        setVisible(binding.chatDetailRv, true)
        setVisible(binding.chatDetailEmptyLayoutMessage, false)
        scrollToLastMessage()
    }

    /**
     * Hides the spinner, submits the list, switches between the list and the empty layout, and
     * stores the page numbers for the scroll listener.
     */
    private fun submitPageMessages(
        list: List<ChatMessage>,
        currentPage: Int,
        lastPage: Int,
        hasConsultant: Boolean,
    ) {
        setVisible(binding.chatMessagesProgressBar, false)
        // On the final page with no consultant message, the last element is left out. For example,
        // page 3 of 3 with 20 messages and hasConsultant false submits 19. Page 2 of 3, or any
        // page with a consultant, submits all 20.
        val newList = if (currentPage == lastPage && !hasConsultant) {
            list.dropLast(1)
        } else {
            list
        }
        chatDetailListAdapter.submitList(newList)
        // Emptiness is judged after trimming, so a final page holding one message and no
        // consultant shows the empty layout.
        if (newList.isNotEmpty()) showMessageList() else showEmptyState()
        this.currentPage = currentPage
        this.lastPage = lastPage
    }

    private fun showEmptyState() {
        setVisible(binding.chatDetailRv, false)
        setVisible(binding.chatDetailEmptyLayoutMessage, true)
    }

    private fun showLoadError(error: Throwable) {
        setVisible(binding.chatMessagesProgressBar, false)
        Timber.w(error, "error loading chat messages")
        // The snackbar stays until dismissed or acted on; Retry requests the first page again.
        Snackbar.make(
            binding.coordinatorLayout,
            resources.getString(R.string.network_error),
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction(resources.getString(R.string.retry)) {
                viewModel.handleEvent(ChatDetailAction.LoadFirstPage(userRef))
            }
            .show()
    }

    /**
     * Unlike resetInputState, this leaves the typed text and the scroll position unchanged.
     */
    private fun reloadChat() {
        setVisible(binding.chatMessagesProgressBar, false)
        viewModel.handleEvent(ChatDetailAction.LoadFirstPage(userRef))
    }

}
