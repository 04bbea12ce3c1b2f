/*
 * Lists consultancy topics and passes a tapped topic to the TopicListener. Each row is labelled
 * with a localized string chosen by topic. onBindViewHolder sets the label through getTopicLabel
 * and attaches a click handler. The diff callback matches rows on the topic property.
 */
package com.mi.great.features.consultancy.ui.selection

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.mi.great.R
import com.mi.great.features.consultancy.domain.ConsultancyTopic

class ConsultancyTopicAdapter(private val selectionListener: TopicListener, private val resources: Resources) : ListAdapter<ConsultancyTopic, ConsultancyTopicAdapter.TopicViewHolder>(TopicDiffCallback()) {

    class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The topic layout reuses the product title id, so consultancy_topic_item must contain a
         * view with that id, or building the holder fails.
         */
        val titleView: TextView = itemView.findViewById(R.id.consultancy_product_title)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val item = getItem(position)
        holder.titleView.text = getTopicLabel(item)
        // The handler is set again on every bind, so a recycled row reports the topic it now
        // shows.
        holder.itemView.setOnClickListener {
            selectionListener.onTopicSelected(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.consultancy_topic_item, parent, false)
        return TopicViewHolder(itemView)
    }

    private fun getTopicLabel(consultancyTopic: ConsultancyTopic): String {
        // This when is an expression with no else branch, so it must cover every ConsultancyTopic
        // case. Adding a new topic stops compiling until a string is mapped for it here.
        return when (consultancyTopic) {
            ConsultancyTopic.Citizenship -> resources.getString(R.string.consultancy_topics_citizenship)
            ConsultancyTopic.DecretoFlussi -> resources.getString(R.string.consultancy_topics_flows)
            ConsultancyTopic.IntegrationAgreement -> resources.getString(R.string.consultancy_topics_integration)
            ConsultancyTopic.LanguageTest -> resources.getString(R.string.consultancy_topics_language_test)
            ConsultancyTopic.Other -> resources.getString(R.string.consultancy_topics_other)
            ConsultancyTopic.Reunification -> resources.getString(R.string.consultancy_topics_reunification)
            ConsultancyTopic.StayPermit -> resources.getString(R.string.consultancy_topics_stay_permit)
        }
    }

    class TopicDiffCallback : DiffUtil.ItemCallback<ConsultancyTopic>() {
        /**
         * Rows are identified by the topic value. areContentsTheSame then uses equals to decide
         * whether a matching row needs rebinding.
         */
        override fun areItemsTheSame(oldItem: ConsultancyTopic, newItem: ConsultancyTopic) =
            oldItem.topic == newItem.topic

        override fun areContentsTheSame(oldItem: ConsultancyTopic, newItem: ConsultancyTopic) =
            oldItem == newItem
    }
}
