/*
 * Supplies the item and content comparisons that the ListAdapter's DiffUtil uses to decide which
 * chat rows to move, rebind or animate when a new message list is submitted.
 */
package com.mi.great.features.friendship.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.mi.great.features.friendship.domain.ChatMessage

internal class ChatMessageDiffCallback : DiffUtil.ItemCallback<ChatMessage>() {
    @SuppressLint("DiffUtilEquals")
    override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        return oldItem.sentFrom.uuid == newItem.sentFrom.uuid
    }
}
