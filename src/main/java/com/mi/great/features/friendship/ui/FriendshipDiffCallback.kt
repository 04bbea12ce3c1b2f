package com.mi.great.features.friendship.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.mi.great.features.friendship.domain.Friendship

class FriendshipDiffCallback : DiffUtil.ItemCallback<Friendship>() {

    override fun areItemsTheSame(oldItem: Friendship, newItem: Friendship): Boolean {
        // The profile uuid is the row identity. Two friendships with the same uuid count as one
        // item.
        return oldItem.personProfile.uuid == newItem.personProfile.uuid
    }

    /**
     * Content comparison relies on Friendship's equals. When it returns false, the row is rebound.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Friendship, newItem: Friendship): Boolean {
        return oldItem == newItem
    }
}
