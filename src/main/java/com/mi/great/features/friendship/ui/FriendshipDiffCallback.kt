package com.mi.great.features.friendship.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.mi.great.features.friendship.domain.Friendship

class FriendshipDiffCallback : DiffUtil.ItemCallback<Friendship>() {

    override fun areItemsTheSame(oldItem: Friendship, newItem: Friendship): Boolean {
        // The profile URL is the row identity. Two friendships with the same URL count as one
        // item.
        return oldItem.personProfile.profileUrl == newItem.personProfile.profileUrl
    }

    /**
     * Content comparison relies on Friendship's equals. When it returns false, the row is rebound.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Friendship, newItem: Friendship): Boolean {
        return oldItem == newItem
    }
}
