/*
 * Lists Topic items in a RecyclerView and opens a topic when its row is tapped. ListAdapter
 * compares each submitted list through TopicDiffCallback, onBindViewHolder passes the topic with
 * the adapter's navigator and activity, and TopicViewHolder fills the row and sets the click. Rows
 * match by uuid and are redrawn only when the topic's equality changes.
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
import com.mi.great.features.community.domain.Topic

internal class TopicAdapter(
    private val navigator: FeatureNavigator,
    private val activity: Activity
) : ListAdapter<Topic, TopicAdapter.TopicViewHolder>(TopicDiffCallback()) {

    /**
     * RecyclerView passes a view type as the second argument; it is unused, so every row uses
     * screen_topics_item.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): TopicViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.screen_topics_item, viewGroup, false)
        return TopicViewHolder(itemView)
    }

    override fun onBindViewHolder(threadViewHolder: TopicViewHolder, position: Int) =
        threadViewHolder.bind(getItem(position), navigator, activity)

    internal class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val topicName: TextView = itemView.findViewById(R.id.topic_name)
        private val topicDescription: TextView = itemView.findViewById(R.id.topic_description)
        private val topicImage: ImageView = itemView.findViewById(R.id.topic_image)

        // Each call resets the image, both texts and the click listener, so a recycled row keeps
        // nothing from its previous topic.
        fun bind(topic: Topic, navigator: FeatureNavigator, activity: Activity) {
            topic.apply {
                topicImage.setImageResource(R.drawable.ic_topic)
                topicName.text = title
                topicDescription.text = description
                // The lambda captures this topic, so a tap on a reused row opens the topic bound
                // last.
                itemView.setOnClickListener { navigator.openTopic(activity, topic.uuid) }
            }
        }

    }

    /**
     * Equal uuids let DiffUtil treat a changed or moved topic as the same row.
     */
    internal class TopicDiffCallback : DiffUtil.ItemCallback<Topic>() {
        override fun areItemsTheSame(oldItem: Topic, newItem: Topic) = oldItem.uuid == newItem.uuid

        override fun areContentsTheSame(oldItem: Topic, newItem: Topic) = oldItem == newItem

    }
}
