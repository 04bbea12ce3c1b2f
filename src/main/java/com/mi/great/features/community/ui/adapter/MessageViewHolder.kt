/*
 * Renders one forum message row and the dialogs reached from it. bind fills the texts and images
 * through bindMessage, then wires taps on the avatar, name, reply, menu and vote buttons to
 * navigator calls or to MessageAction events sent to the presenter. The menu opens a bottom sheet
 * whose options depend on whether the message is the user's own. Editing leads to a second dialog
 * that either edits the text or picks a new image. After a vote tap, the vote state is kept only
 * in the button's listener until the row is bound again.
 */
package com.mi.great.features.community.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.domain.VoteType
import com.mi.great.features.community.ui.ForumMessagesPresenter
import com.mi.great.features.community.ui.MessageAction
import com.mi.great.features.community.ui.MessageSubmission
import com.mi.great.features.community.ui.MessagesScreen
import com.mi.great.util.exhaustive
import com.mi.great.util.loadImage
import com.mi.great.util.loadProfileImage
import com.mi.great.util.pickImage
import com.mi.great.util.setVisible
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class MessageViewHolder(
    itemView: View,
    private val analytics: AnalyticsManager,
    private val navigator: FeatureNavigator
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are looked up once per holder and reused for every message the recycled row shows.
     */
    private val userImage: ImageView = itemView.findViewById(R.id.message_user_image)
    private val authorName: TextView = itemView.findViewById(R.id.message_author_name)
    /**
     * Public so the adapter can replace the listener that bind sets on it.
     */
    val menuButton: ImageView = itemView.findViewById(R.id.message_menu)
    private val bodyText: TextView = itemView.findViewById(R.id.message_body)
    private val dateText: TextView = itemView.findViewById(R.id.message_date)
    private val messageImage: ImageView = itemView.findViewById(R.id.message_image)
    private val repliedImage: ImageView = itemView.findViewById(R.id.replied_message_image)
    private val upvoteButton: ImageView = itemView.findViewById(R.id.message_upvote)
    private val replyButton: ImageButton = itemView.findViewById(R.id.reply)
    private val repliedAuthor: TextView = itemView.findViewById(R.id.replied_author)
    private val repliedBody: TextView = itemView.findViewById(R.id.replied_message)
    private val cardView: CardView = itemView.findViewById(R.id.message_card_view)
    private val repliedUserImage: ImageView = itemView.findViewById(R.id.replied_message_user_image)

    /**
     * Each call sets every listener again, replacing those captured for the message the row showed
     * before.
     */
    fun bind(
        message: Message,
        messageViewModel: ForumMessagesPresenter,
        isRegistered: Boolean,
        navigator: FeatureNavigator,
        activity: Activity
    ) {
        bindMessage(message)
        userImage.setOnClickListener { navigator.openPublicProfile(activity, message.creator.uuid) }
        authorName.setOnClickListener { navigator.openPublicProfile(activity, message.creator.uuid) }
        replyButton.setOnClickListener { messageViewModel.onEvent(MessageAction.GetMessage(message)) }
        menuButton.setOnClickListener { showBottomMenu(message, messageViewModel, navigator, activity).show() }
        bindUpvote(isRegistered, message, messageViewModel, navigator)
    }

    /**
     * The sheet layout is inflated without a parent because setContentView attaches it; the lint
     * suppression covers that.
     */
    @SuppressLint("InflateParams")
    fun showBottomMenu(
        message: Message,
        messageViewModel: ForumMessagesPresenter,
        navigator: FeatureNavigator,
        activity: Activity
    ): BottomSheetDialog {
        val bottomMenuView = activity.layoutInflater.inflate(R.layout.messages_bottom_sheet, null)
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(bottomMenuView)

        val delete = bottomMenuView.findViewById<TextView>(R.id.message_menu_delete)
        val edit = bottomMenuView.findViewById<TextView>(R.id.message_menu_edit)
        val report = bottomMenuView.findViewById<TextView>(R.id.message_menu_inappropriate)

        // Only the user's own messages (MyMessage) get delete and edit, while everyone else's get
        // only report. The matching menu screen is tracked each time the sheet is built.
        val visibleForCurrentUser = message is Message.MyMessage
        setVisible(delete, visibleForCurrentUser)
        setVisible(edit, visibleForCurrentUser)
        setVisible(report, !visibleForCurrentUser)

        if (visibleForCurrentUser) {
            analytics.trackScreen(activity, Screen.EditMenuScreen())
            bindOwnerActions(delete, edit, message, dialog, messageViewModel, activity)
        } else {
            analytics.trackScreen(activity, Screen.ReportMenuScreen())
            bindReportAction(report, message, navigator, activity)
        }

        // Returned unshown, so each caller must call show() itself.
        return dialog
    }

    /**
     * Both actions dismiss the sheet after acting; edit opens its dialog on the row's context
     * before the sheet goes away.
     */
    private fun bindOwnerActions(
        delete: TextView,
        edit: TextView,
        message: Message,
        dialog: BottomSheetDialog,
        messageViewModel: ForumMessagesPresenter,
        activity: Activity
    ) {
        delete.setOnClickListener {
            messageViewModel.onEvent(MessageAction.DeleteMessage(message.uuid))
            dialog.dismiss()
        }
        edit.setOnClickListener {
            showEditDialog(itemView.context, message, messageViewModel, activity)
            dialog.dismiss()
        }
    }

    /**
     * Passes the message uuid and the author uuid, with the content kind "message", to the
     * navigator's report flow.
     */
    private fun bindReportAction(
        report: TextView,
        message: Message,
        navigator: FeatureNavigator,
        activity: Activity
    ) {
        report.setOnClickListener {
            navigator.reportContent(
                activity, message.uuid,
                message.creator.uuid, "message"
            )
        }
    }

    private fun showEditDialog(context: Context, message: Message, messageViewModel: ForumMessagesPresenter, activity: Activity) {
        // Despite its name this holds the created AlertDialog, which the listeners below dismiss
        // and the end of the method shows.
        val dialogBuilder = AlertDialog.Builder(context).create()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.screen_messages_custom_dialog, null)

        val etEdit = dialogView.findViewById<EditText>(R.id.messages_custom_dialog_edit)
        val editImage = dialogView.findViewById<ImageView>(R.id.messages_custom_dialog_edit_image)
        val submitEditButton = dialogView.findViewById<Button>(R.id.messages_buttonSubmit)
        val cancelEditButton = dialogView.findViewById<Button>(R.id.messages_buttonCancel)

        // An image-only message (content null, attachment set) gets an image preview, and its
        // submit launches the photo picker with the SELECT_PHOTO request. Every other message,
        // including one with both text and image, gets a text field, and its submit sends
        // UpdateTextMessage with the field's current text.
        if (message.content == null && message.attachment != null) {
            showEditImage(editImage, etEdit, message)
            submitEditButton.setOnClickListener {
                pickImage(activity, navigator, MessagesScreen.SELECT_PHOTO)
                dialogBuilder.dismiss()
            }
        } else {
            showEditText(editImage, etEdit, message)
            submitEditButton.setOnClickListener {
                val editMessageAction = MessageSubmission.EditMessageAction(
                    message.uuid,
                    etEdit.text.toString()
                )
                messageViewModel.onEvent(MessageAction.UpdateTextMessage(editMessageAction))
                dialogBuilder.dismiss()
            }
        }

        cancelEditButton.setOnClickListener { dialogBuilder.dismiss() }
        // The view is set and the edit screen tracked before show(), so the dialog opens with its
        // content.
        dialogBuilder.setView(dialogView)
        analytics.trackScreen(activity, Screen.EditMessageScreen())
        dialogBuilder.show()
    }


    /**
     * Image mode: hides the text field and previews the current attachment.
     */
    private fun showEditImage(
        editedImage: ImageView,
        etEdit: EditText,
        message: Message
    ) {
        setVisible(editedImage, true)
        setVisible(etEdit, false)
        loadImage(editedImage, message.attachment)
    }

    /**
     * Text mode: hides the preview and appends the current content to the freshly inflated field,
     * so editing starts from the existing text.
     */
    private fun showEditText(
        editedImage: ImageView,
        etEdit: EditText,
        message: Message
    ) {
        setVisible(editedImage, false)
        setVisible(etEdit, true)
        etEdit.append(message.content)
    }

    /**
     * Only when isRegistered is true does the button show and toggle the vote; otherwise a tap opens
     * the paywall.
     */
    private fun bindUpvote(
        isRegistered: Boolean,
        message: Message,
        messageViewModel: ForumMessagesPresenter,
        navigator: FeatureNavigator
    ) {
        if (isRegistered) {
            updateVoteIcon(message.vote, message.uuid, messageViewModel)
        } else {
            // The cast assumes the row was inflated with an Activity context; otherwise the tap
            // throws ClassCastException.
            upvoteButton.setOnClickListener { navigator.openPaywall(itemView.context as Activity) }
        }
    }

    /**
     * Draws the current state and arms the opposite toggle. With Upvote the filled icon shows, and
     * a tap sends ToggleMessage(uuid, Downvote) and then calls this method with Downvote, so the
     * next tap sends Upvote. The icon flips at once without waiting for the presenter, and a later
     * bind resets it from message.vote.
     */
    private fun updateVoteIcon(vote: VoteType, messageUuid: String, messageViewModel: ForumMessagesPresenter) {
        when (vote) {
            VoteType.Upvote -> upvoteButton.run {
                setImageResource(R.drawable.ic_upvote_filled)
                setOnClickListener {
                    messageViewModel.onEvent(MessageAction.ToggleMessage(messageUuid, VoteType.Downvote))
                    updateVoteIcon(VoteType.Downvote, messageUuid, messageViewModel)
                }
            }
            VoteType.Downvote -> upvoteButton.run {
                setImageResource(R.drawable.ic_upvote)
                setOnClickListener {
                    messageViewModel.onEvent(MessageAction.ToggleMessage(messageUuid, VoteType.Upvote))
                    updateVoteIcon(VoteType.Upvote, messageUuid, messageViewModel)
                }
            }
        }.exhaustive
    }

    private fun bindMessage(message: Message) {
        loadProfileImage(userImage, message.creator.profilePic)
        val author = message.creator
        // The full name is first and last name joined by one space; the quote card below shows
        // only the first name.
        authorName.text = "${author.firstname} ${author.lastname}"
        // createdAt is formatted as a medium-length date in the device locale, without the time.
        dateText.text = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(message.createdAt)

        // The quote card is visible only when the message quotes another; inside it, the body and
        // the image each show only if the quoted message has them.
        setVisible(cardView, message.quotedMessage != null)
        message.quotedMessage?.let { replyTo ->
            updateRepliedVisibility(replyTo)
            loadProfileImage(repliedUserImage, replyTo.creator.profilePic)
            repliedAuthor.text = replyTo.creator.firstname
            repliedBody.text = replyTo.content
            replyTo.attachment?.let { attachment ->
                loadImage(repliedImage, attachment)
            }
        }

        // Text and attachment are applied in this order, so a message with both ends up showing
        // only the image, with the body hidden.
        message.content?.let { body ->
            bodyText.text = body
            setVisible(messageImage, false)
            setVisible(bodyText, true)
        }
        message.attachment?.let { image ->
            loadImage(messageImage, image)
            setVisible(messageImage, true)
            setVisible(bodyText, false)
        }
    }

    private fun updateRepliedVisibility(replyTo: Message) {
        setVisible(repliedBody, replyTo.content != null)
        updateRepliedImageVisibility(replyTo)
    }

    private fun updateRepliedImageVisibility(replyTo: Message) {
        setVisible(repliedImage, replyTo.attachment != null)
    }
}
