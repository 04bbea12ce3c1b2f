/*
 * Tells the list differ that two comments are the same row when their uuids match, and that the
 * row needs no redraw when the two are equal by ==.
 */
package com.mi.great.features.news.comments.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.mi.great.features.comments.model.Comment

class CommentDiffCallback : DiffUtil.ItemCallback<Comment>() {

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: Comment,
        newItem: Comment
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: Comment,
        newItem: Comment
    ): Boolean {
        return oldItem.uuid == newItem.uuid
    }
}
