/*
 * Shows forums in a RecyclerView list, inflating one item layout per row and filling in the title
 * and description next to a fixed forum icon. Tapping a row opens that forum through the
 * navigator, with the hosting activity. ListAdapter diffs each submitted list with
 * ForumDiffCallback, which matches rows by uuid and then compares whole Forum objects for
 * equality.
 */
package com.mi.great.features.community.ui.adapter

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
import com.mi.great.features.community.domain.Forum

class ForumsAdapter(private val navigator: FeatureNavigator, private val activity: Activity) : ListAdapter<Forum, ForumsAdapter.ForumViewHolder>(ForumDiffCallback()) {

    override fun onBindViewHolder(holder: ForumViewHolder, position: Int) {
        val forum = getItem(position)
        holder.bind(forum, navigator, activity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumViewHolder {
        return ForumViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.screen_forums_item, parent, false))
    }

    class ForumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.forum_name)
        private val descriptionView = itemView.findViewById<TextView>(R.id.forum_description)
        private val imageView = itemView.findViewById<ImageView>(R.id.forum_image)

        fun bind(forum: Forum, navigator: FeatureNavigator, activity: Activity) {
            // The icon is the same drawable for every forum; only the text comes from the Forum.
            imageView.setImageResource(R.drawable.ic_forum)
            titleView.text = forum.title
            descriptionView.text = forum.description

            // The listener is set again on each bind, so a recycled row opens the forum it
            // currently shows rather than one it showed before.
            itemView.setOnClickListener{
                navigator.openForum(activity, forum.uuid)
            }

        }
    }

    class ForumDiffCallback : DiffUtil.ItemCallback<Forum>() {
        override fun areContentsTheSame(oldItem: Forum, newItem: Forum): Boolean {
            return oldItem == newItem
        }

        /**
         * Row identity is the uuid alone, so a forum whose title changes keeps its row and is only
         * rebound when areContentsTheSame reports a difference.
         */
        override fun areItemsTheSame(oldItem: Forum, newItem: Forum): Boolean {
            return oldItem.uuid == newItem.uuid
        }

    }
}
