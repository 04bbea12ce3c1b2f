/*
 * Shows questionnaires in a RecyclerView, inflating one item layout per entry and reporting taps
 * to a QuestionnaireClickListener. ListAdapter diffs each submitted list with
 * QuestionnaireDiffCallback. Each bound holder fills its subtitle, description and image from its
 * Questionnaire, then attaches a click handler that passes that item to the listener.
 */
package com.mi.great.features.questionnaire.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.features.questionnaire.domain.Questionnaire
import com.mi.great.util.SpannedTextCleaner
import com.mi.great.util.ViewUtils

class QuestionnaireAdapter(
    private val listener: QuestionnaireClickListener
) : ListAdapter<Questionnaire, QuestionnaireAdapter.QuestionnaireViewHolder>(QuestionnaireDiffCallback()) {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionnaireViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.questionnaires_item, parent, false)
        return QuestionnaireViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuestionnaireViewHolder, position: Int) {
        val questionnaire = getItem(position)
        holder.bind(questionnaire, listener)
    }

    class QuestionnaireDiffCallback : DiffUtil.ItemCallback<Questionnaire>() {
        /**
         * DiffUtil calls this only for pairs that areItemsTheSame matched; if Questionnaire's
         * equals reports false, the row is rebound.
         */
        override fun areContentsTheSame(oldItem: Questionnaire, newItem: Questionnaire): Boolean {
            return oldItem == newItem
        }

        /**
         * Identity is the id alone, so an item whose text changes but keeps its id is updated in
         * place rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: Questionnaire, newItem: Questionnaire): Boolean {
            return oldItem.id == newItem.id
        }
    }

    class QuestionnaireViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val subtitleView: TextView = itemView.findViewById(R.id.questionnaire_subtitle)
        private val descriptionView: TextView = itemView.findViewById(R.id.questionnaire_description)
        private val imageView: ImageView = itemView.findViewById(R.id.questionnaire_image)

        fun bind(questionnaire: Questionnaire, listener: QuestionnaireClickListener) {
            subtitleView.text = SpannedTextCleaner(questionnaire.subtitle).build()
            descriptionView.text = SpannedTextCleaner(questionnaire.description).build()

            ViewUtils.loadImage(imageView, questionnaire.image)

            // Replaces any listener from an earlier bind, so a recycled view always reports the
            // questionnaire it currently shows.
            itemView.setOnClickListener {
                listener.onQuestionnaireClick(questionnaire)
            }
        }
    }
}
