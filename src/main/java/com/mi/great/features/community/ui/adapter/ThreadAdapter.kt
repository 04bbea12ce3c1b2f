/*
 * Shows Thread items in a RecyclerView: ListAdapter diffs each submitted list with
 * ThreadDiffCallback, and each bind passes the row's thread plus the one shared action listener to
 * ThreadViewHolder.
 */
package com.mi.great.features.community.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.mi.great.R
import com.mi.great.features.community.domain.Thread

internal class ThreadAdapter(private val actionListener: ThreadActionListener) :
    ListAdapter<Thread, ThreadViewHolder>(ThreadDiffCallback()) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ThreadViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // still supplies layout params.
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.screen_threads_item, viewGroup, false)
        return ThreadViewHolder(itemView)
    }


    override fun onBindViewHolder(threadViewHolder: ThreadViewHolder, position: Int) =
        threadViewHolder.bind(getItem(position), actionListener)
}
