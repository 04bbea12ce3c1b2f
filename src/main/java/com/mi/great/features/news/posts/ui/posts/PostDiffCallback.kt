/*
 * Decides which rows hold the same post by uuid, and whether a matching post changed by comparing
 * whole objects with equals.
 */
package com.mi.great.features.news.posts.ui.posts

import androidx.recyclerview.widget.DiffUtil
import com.mi.great.features.blog.model.Post

class PostDiffCallback : DiffUtil.ItemCallback<Post>() {
    override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean {
        return oldItem.uuid == newItem.uuid
    }

    override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean {
        return oldItem == newItem
    }

}
