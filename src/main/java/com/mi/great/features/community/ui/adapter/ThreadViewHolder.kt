/*
 * Shows one thread row with a fixed icon, the title and the description, and forwards row and menu
 * taps to the listener.
 */
package com.mi.great.features.community.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.features.community.domain.Thread

class ThreadViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private val nameText: TextView = itemView.findViewById(R.id.thread_name)
    private val descriptionText: TextView = itemView.findViewById(R.id.thread_description)
    private val menuButton: ImageView = itemView.findViewById(R.id.thread_menu)
    private val threadImage: ImageView = itemView.findViewById(R.id.thread_image)

    /**
     * listener may be null, in which case both taps do nothing; the listener captured here
     * receives this row's taps until the next bind.
     */
    fun bind(
        thread: Thread,
        listener: ThreadActionListener?
    ) {
        threadImage.setImageResource(R.drawable.ic_thread)
        nameText.text = thread.title
        descriptionText.text = thread.description

        itemView.setOnClickListener {
            listener?.onItemClick(thread.uuid)
        }

        menuButton.setOnClickListener {
            listener?.onMenuClick(thread)
        }
    }
}
