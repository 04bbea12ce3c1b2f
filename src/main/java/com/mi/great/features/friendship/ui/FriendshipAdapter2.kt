/*
 * Shows friendships in a RecyclerView list, with one inflated row per Friendship. ListAdapter uses
 * FriendshipDiffCallback to work out row changes when a new list is submitted. Each view holder
 * finds its name and image views once, and onBindViewHolder fills them again for whatever item the
 * holder now shows.
 */
package com.mi.great.features.friendship.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.util.ViewUtils

/**
 * Shows friendships in a list. Tapping a row opens the chat with that person (by their uuid)
 * through the navigator, using the given activity.
 */
class FriendshipAdapter2(private val activity: Activity,
                         private val navigator: FeatureNavigator)
    : ListAdapter<Friendship, FriendshipAdapter2.FriendshipViewHolder>(FriendshipDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendshipViewHolder {
        val view: View = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.screen_friendships_item, parent, false)
        // Passing false to inflate lets the parent supply layout params without attaching the
        // view, because RecyclerView attaches it itself.
        return FriendshipViewHolder(view)
    }

    override fun onBindViewHolder(holder: FriendshipViewHolder, position: Int) {
        val friendship = getItem(position)

        // The full name is first name and last name joined by one space.
        holder.userName.text = "${friendship.personProfile.firstname} ${friendship.personProfile.lastname}"
        ViewUtils.loadImage(holder.userImage, friendship.personProfile.profilePic)

        // The listener is set again on every bind, so a recycled row opens the chat of its current
        // item, not an earlier one. If the uuid is null, an empty string is passed.
        holder.itemView.setOnClickListener { navigator.openChat(activity, friendship.personProfile.uuid.orEmpty()) }
    }

    /**
     * The findViewById lookups run once per holder and are reused on every rebind.
     */
    class FriendshipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userName: TextView = itemView.findViewById(R.id.friendship_user_name)
        val userImage: ImageView = itemView.findViewById(R.id.friendship_user_image)
    }
}
