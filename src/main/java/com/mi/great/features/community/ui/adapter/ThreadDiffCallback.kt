/*
 * Tells DiffUtil that two threads are the same item when their uuids match, and unchanged when
 * uuid, title and description all match. Changes to other fields alone do not cause a rebind.
 */
package com.mi.great.features.community.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.mi.great.features.community.domain.Thread

class ThreadDiffCallback : DiffUtil.ItemCallback<Thread>() {
    override fun areContentsTheSame(oldItem: Thread, newItem: Thread): Boolean {
        return (oldItem.uuid == newItem.uuid
                && oldItem.title == newItem.title
                && oldItem.description == newItem.description)
    }

    override fun areItemsTheSame(oldItem: Thread, newItem: Thread): Boolean {
        return oldItem.uuid == newItem.uuid
    }
}
