/*
 * Binds Friendship items into chat-list rows and routes taps to FeatureNavigator. DiffCallback
 * matches items by friend-request uuid and compares them by equality. onBindViewHolder then fills
 * each recycled ViewHolder with the name, the picture or a fallback icon, a status line chosen by
 * request status, and fresh click listeners. The given activity supplies string resources and is
 * passed to every navigation call.
 */
package com.mi.great.features.friendship.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.features.friendship.domain.LastMessage
import com.mi.great.features.friendship.domain.Role
import com.mi.great.util.ViewUtils
import timber.log.Timber

class FriendshipAdapter(private val navigator: FeatureNavigator, private val activity: Activity) :
        ListAdapter<Friendship, FriendshipAdapter.ViewHolder>(DiffCallback()) {


    /**
     * Two items with a null friendRequest count as the same item, since null equals null. Content
     * changes are found through the item's own equals.
     */
    class DiffCallback : DiffUtil.ItemCallback<Friendship>() {

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Friendship, newItem: Friendship): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Friendship, newItem: Friendship): Boolean =
                oldItem.friendRequest?.uuid == newItem.friendRequest?.uuid
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val authorNameView: TextView = itemView.findViewById(R.id.chat_author_name)
        val lastMessageView: TextView = itemView.findViewById(R.id.chat_last_message)
        val userImageView: ImageView = itemView.findViewById(R.id.chat_user_image)
    }

    /**
     * A SentFriendship shows the sent text, and any other Friendship subtype shows the received
     * text.
     */
    private fun bindRequestStatus(friendship: Friendship, holder: ViewHolder) {
        if (friendship is Friendship.SentFriendship)
            holder.lastMessageView.text =
                    activity.resources.getString(R.string.friendship_request_sent)
        else
            holder.lastMessageView.text =
                    activity.resources.getString(R.string.friendship_request_received)
    }

    private fun getLastMessageText(message: LastMessage) = message.content

    private fun bindAcceptedStatus(message: LastMessage, holder: ViewHolder) {
        // If an accepted request's last message still equals the request-message resource text,
        // the row shows the approved text instead. Any other content is shown as is.
        if (getLastMessageText(message) ==
                activity.resources.getString(R.string.friendship_request_message))
            holder.lastMessageView.text =
                    activity.resources.getString(R.string.friendship_request_approved)
        else
            holder.lastMessageView.text = message.content
    }

    private fun setClickListeners(holder: ViewHolder, friendship: Friendship) {
        // The row opens the public profile unless the request is accepted or the person has the
        // Consultant role; either of those opens the chat instead. A null friendRequest counts as
        // not accepted.
        holder.itemView.setOnClickListener {
            if(friendship.friendRequest?.status != Friendship.Status.Accepted
            && friendship.personProfile.role !is Role.Consultant)
                    // A null uuid is passed on as an empty string.
                    navigator.openPublicProfile(activity, friendship.personProfile.uuid.orEmpty())
                else
                    navigator.openChat(activity, friendship.personProfile.uuid.orEmpty())
        }

        // The picture and the name always open the public profile, whatever the request status.
        holder.userImageView.setOnClickListener {
            navigator.openPublicProfile(activity, friendship.personProfile.uuid.orEmpty())
        }

        holder.authorNameView.setOnClickListener {
            navigator.openPublicProfile(activity, friendship.personProfile.uuid.orEmpty())
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val friendship = getItem(position)

        holder.authorNameView.text =
                friendship.personProfile.firstname
                        .plus(" ")
                        .plus(friendship.personProfile.lastname)

        // A null or empty picture URL shows the bundled user icon. Setting it explicitly keeps a
        // recycled row from showing the previous person's picture.
        if(!friendship.personProfile.profilePic.isNullOrEmpty())
            ViewUtils.loadImage(holder.userImageView, friendship.personProfile.profilePic)
        else
            holder.userImageView.setImageResource(R.drawable.ic_user_light)

        // Any other status, including a missing request, clears the text so a recycled row keeps
        // no stale line, and logs an error.
        when (friendship.friendRequest?.status) {
            Friendship.Status.Pending -> bindRequestStatus(friendship, holder)
            Friendship.Status.Accepted -> bindAcceptedStatus(friendship.friendRequest.lastMessage, holder)
            else -> {
                holder.lastMessageView.text = ""
                Timber.e("Status not managed")
            }
        }

        // Listeners are set on every bind so a recycled holder's lambdas capture the item now at
        // this position, not the one it showed before.
        setClickListeners(holder, friendship)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater
                .from(parent.context)
                .inflate(R.layout.screen_chat_item, parent, false))
    }
}
