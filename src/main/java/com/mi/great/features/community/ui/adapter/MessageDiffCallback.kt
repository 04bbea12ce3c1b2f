/*
 * Tells DiffUtil that two messages share a row when their uuids match, and are unchanged when ==
 * finds them equal.
 */
package com.mi.great.features.community.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.mi.great.features.community.domain.Message

class MessageDiffCallback : DiffUtil.ItemCallback<Message>() {
    /**
     * Silences the lint check that flags == in areContentsTheSame.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
        return oldItem.uuid == newItem.uuid
    }

}
