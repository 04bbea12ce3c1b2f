/*
 * Lets a post list keep the row of a post whose uuid is unchanged, and rebind it only when the
 * Post values differ.
 */
package com.mi.great.features.news.posts.ui.post.d

import androidx.recyclerview.widget.DiffUtil
import com.mi.great.features.blog.model.Post

class PostDiffCallback : DiffUtil.ItemCallback<Post>() {
    override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean = oldItem.uuid == newItem.uuid

    override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean =
            oldItem == newItem
}
