/*
 * Renders ChatMessage rows in a RecyclerView, with ListAdapter diffing through
 * ChatMessageDiffCallback. Each bind sets direction, side and colour by sender and shows a check
 * icon for delivery status. It also reports Other messages back to FriendshipChatViewModel as
 * received or read while they are bound. A long press opens the one shared BottomSheetDialog, with
 * a delete item for own messages or a report item for others. The remove and mark helpers compute
 * list contents for callers to submit.
 */
package com.mi.great.features.friendship.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mi.great.R
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.friendship.domain.ChatMessage

/**
 * bottomSheetDialog is shared by every row, so its menu listeners are rebound on each long press;
 * resources supplies the friendship request text that disables the menu.
 */
internal class ChatDetailAdapter(
        private val activity: Activity,
        private val resources: Resources,
        private val viewModel: FriendshipChatViewModel,
        private val navigator: FeatureNavigator,
        private val isRtl: Boolean,
        private val bottomSheetDialog: BottomSheetDialog
) : ListAdapter<ChatMessage, ChatDetailAdapter.ChatMessageViewHolder>(ChatMessageDiffCallback()) {

    /**
     * Looks up the row's child views once per inflated item, so binding never repeats
     * findViewById.
     */
    class ChatMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: LinearLayout = itemView.findViewById(R.id.chat_detail_item_layout)
        val itemCard: CardView = itemView.findViewById(R.id.chat_detail_item)
        val messageText: TextView = itemView.findViewById(R.id.chat_message_text)
        val messageImage: ImageView = itemView.findViewById(R.id.chat_message_image)
        val readIcon: ImageView = itemView.findViewById(R.id.chat_message_read_icon)
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ChatMessageViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = inflater.inflate(R.layout.screen_chat_detail_item, parent, false)
        return ChatMessageViewHolder(itemView)
    }

    private fun tintedCheckIcon(
            context: Context,
            attrRes: Int
    ): Drawable {
        // mutate gives this drawable its own state so the filter doesn't tint other ic_check
        // drawables; !! throws if it can't load, and attrRes goes through getColor, so it must be
        // a color resource.
        return ContextCompat.getDrawable(context, R.drawable.ic_check)!!
                .mutate()
                .apply {
                    colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            ContextCompat.getColor(context, attrRes),
                            BlendModeCompat.SRC_ATOP
                    )
                }
    }

    private fun bindOwnMessageMenu(
            deleteMenuItem: TextView?,
            editMenuItem: TextView?,
            inappropriateMenuItem: TextView?,
            message: ChatMessage
    ) {
        // The lookups may be null, so each change is a no-op when the sheet lacks that item.
        deleteMenuItem?.visibility = View.VISIBLE
        editMenuItem?.visibility = View.GONE
        inappropriateMenuItem?.visibility = View.GONE
        // The listener captures this message, replacing any listener set by an earlier long press.
        deleteMenuItem?.setOnClickListener {
            viewModel.handleEvent(ChatDetailAction.DeleteMessage(message.uuid))
            bottomSheetDialog.dismiss()
        }
    }

    private fun bindOtherMessageMenu(
            deleteMenuItem: TextView?,
            editMenuItem: TextView?,
            inappropriateMenuItem: TextView?,
            message: ChatMessage,
            holder: ChatMessageViewHolder
    ) {
        deleteMenuItem?.visibility = View.GONE
        editMenuItem?.visibility = View.GONE
        inappropriateMenuItem?.visibility = View.VISIBLE
        inappropriateMenuItem?.setOnClickListener {
            // A null sender uuid is passed as an empty string.
            navigator.reportContent(
                    holder.itemView.context as Activity,
                    message.uuid,
                    message.sentFrom.uuid.orEmpty(),
                    "chat message"
            )
        }
    }

    private fun showMessageMenu(
            holder: ChatMessageViewHolder,
            message: ChatMessage
    ) {
        // Items come from the shared sheet's content, so a lookup returns null if it has no such
        // view.
        val deleteMenuItem = bottomSheetDialog.findViewById<TextView>(R.id.comments_menu_delete)
        val editMenuItem = bottomSheetDialog.findViewById<TextView>(R.id.comments_menu_edit)
        val inappropriateMenuItem = bottomSheetDialog.findViewById<TextView>(R.id.comments_menu_inappropriate)

        val isOwnMessage = message is ChatMessage.Mine

        // Edit is hidden before either branch runs.
        editMenuItem?.visibility = View.GONE
        if (isOwnMessage) {
            bindOwnMessageMenu(deleteMenuItem, editMenuItem, inappropriateMenuItem, message)
            bottomSheetDialog.show()
        } else {
            bindOtherMessageMenu(deleteMenuItem, editMenuItem, inappropriateMenuItem, message, holder)
            bottomSheetDialog.show()
        }
    }

    private fun bindMessageStyle(message: ChatMessage, holder: ChatMessageViewHolder) {
        // Mine rows sit at the end with the sent colour; all others sit at the start.
        if (message is ChatMessage.Mine) {
            holder.itemLayout.gravity = Gravity.END
            holder.itemCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.send_chat_message))
        } else {
            holder.itemLayout.gravity = Gravity.START
            holder.itemCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.received_chat_message))
        }
        // Received shows a dark grey check and Read a CTA-coloured one; any other status hides the
        // icon, which a recycled row would otherwise keep showing.
        when (message.status) {
            is ChatMessage.Status.Received -> {
                holder.readIcon.setImageDrawable(tintedCheckIcon(activity, R.color.very_dark_grey))
                holder.readIcon.visibility = View.VISIBLE
            }
            is ChatMessage.Status.Read -> {
                holder.readIcon.setImageDrawable(tintedCheckIcon(activity, R.color.cta_default_color))
                holder.readIcon.visibility = View.VISIBLE
            }
            else -> {
                holder.readIcon.visibility = View.GONE
            }
        }
    }

    private fun bindMessageDirection(holder: ChatMessageViewHolder) {
        // Applied only when isRtl; since isRtl is fixed for the adapter, recycled rows never need
        // resetting to LTR.
        if (isRtl) {
            holder.itemLayout.layoutDirection = View.LAYOUT_DIRECTION_RTL
            holder.itemCard.layoutDirection = View.LAYOUT_DIRECTION_RTL
            holder.messageText.textDirection = View.TEXT_DIRECTION_RTL
            holder.messageImage.layoutDirection = View.LAYOUT_DIRECTION_RTL
            holder.readIcon.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindMessageText(holder: ChatMessageViewHolder, message: ChatMessage) {
        // The image is hidden and the text shown on every bind, so each row is text only.
        holder.messageImage.visibility = View.GONE
        holder.messageText.visibility = View.VISIBLE
        holder.messageText.setText(message.content)
    }

    override fun onBindViewHolder(
            holder: ChatMessageViewHolder,
            position: Int
    ) {
        val message = getItem(position)

        bindMessageDirection(holder)
        bindMessageStyle(message, holder)
        bindMessageText(holder, message)

        // Binding drives delivery receipts: an Other message in Sent reports received, and one in
        // Received reports read. Status holds one value, so at most one event fires per bind.
        if (message is ChatMessage.Other && message.status == ChatMessage.Status.Sent) {
            viewModel.handleEvent(ChatDetailAction.SetMessagesReceived(listOf(message.uuid)))
        }
        if (message is ChatMessage.Other && message.status == ChatMessage.Status.Received) {
            viewModel.handleEvent(ChatDetailAction.SetMessagesRead(listOf(message.uuid)))
        }

        // Rows whose text equals the friendship request string get no menu; the else clears a
        // listener left on a recycled row.
        if (message.content != resources.getString(R.string.friendship_request_message)) {
            holder.itemCard.setOnLongClickListener {
                showMessageMenu(holder, message)
                true
            }
        } else {
            holder.itemCard.setOnLongClickListener(null)
        }
    }

    /**
     * Returns a new list in the original order without messages whose uuid is in idsToRemove, e.g.
     * ids [b] on [a, b, c] gives [a, c]; empty ids give a copy.
     */
    fun removeMessagesById(idsToRemove: List<String>, oldItemList: List<ChatMessage>): List<ChatMessage> {
        val res = ArrayList<ChatMessage>()

        // Keep each message exactly once unless its id is one of the ids to remove
        oldItemList.forEach { message ->
            if (idsToRemove.none { id -> message.uuid == id })
                res.add(message)
        }

        return res
    }

    /**
     * Sets status to Read in place on each message whose uuid is in idsToUpdate and returns the
     * same list instance; unmatched ids change nothing, e.g. ids [b] on [a, b] marks only b.
     */
    fun markMessagesRead(idsToUpdate: ArrayList<String>, oldItemList: List<ChatMessage>): List<ChatMessage> {
        idsToUpdate.forEach { idToUpdate ->
            oldItemList.forEach { message ->
                if (message.uuid == idToUpdate) {
                    oldItemList[oldItemList.indexOf(message)].status = ChatMessage.Status.Read
                }
            }
        }

        return oldItemList
    }

    /**
     * Same as markMessagesRead but sets Received; the items are mutated, so any list holding them
     * sees the change.
     */
    fun markMessagesReceived(idsToUpdate: ArrayList<String>, oldItemList: List<ChatMessage>): List<ChatMessage> {
        idsToUpdate.forEach { idToUpdate ->
            oldItemList.forEach { message ->
                if (message.uuid == idToUpdate) {
                    oldItemList[oldItemList.indexOf(message)].status = ChatMessage.Status.Received
                }
            }
        }

        return oldItemList
    }
}
