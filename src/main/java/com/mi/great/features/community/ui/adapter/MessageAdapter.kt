/*
 * Feeds Message items into rows. onCreateViewHolder inflates the item layout and builds a
 * MessageViewHolder with the analytics and navigator. onBindViewHolder then hands each row its
 * message along with the shared presenter, registration flag, navigator and activity.
 */
package com.mi.great.features.community.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.ui.ForumMessagesPresenter

/**
 * A diffing list adapter for messages. The same isRegistered, presenter and activity are passed to
 * every row.
 */
class MessageAdapter(
    private val messageViewModel: ForumMessagesPresenter,
    private val activity: Activity,
    private val isRegistered: Boolean,
    private val navigator: FeatureNavigator,
    private val analytics: AnalyticsManager,
    private val clickListener: MessageClickListener
) : ListAdapter<Message, MessageViewHolder>(MessageDiffCallback()) {

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = getItem(position)
        holder.bind(message, messageViewModel, isRegistered, navigator, activity)
        // This runs after holder.bind, so it replaces the menu listener that bind set. A menu tap
        // first reports the message uuid to clickListener, then builds the bottom sheet and shows
        // it, because showBottomMenu returns the sheet unshown.
        holder.menuButton.setOnClickListener {
            clickListener.onMessageClick(message.uuid)
            holder.showBottomMenu(message, messageViewModel, navigator, activity).show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.screen_messages_item, parent, false)
        return MessageViewHolder(view, analytics, navigator)
    }
}
