/*
 * Shows a list of Consultancy.Full items in a RecyclerView. ListAdapter holds the submitted list
 * and uses ConsultancyDiffCallback to decide which rows changed. onCreateViewHolder inflates one
 * consultancy_item row per holder, and onBindViewHolder passes each item, along with the
 * constructor's Activity and Resources, to the holder's bind, which fills the five text views.
 */
package com.mi.great.features.consultancy.list

import android.app.Activity
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyStatus
import com.mi.great.features.consultancy.domain.ConsultancyTopic
import com.mi.great.util.formatDateShort
import com.mi.great.util.formatMediumDate
import com.mi.great.util.setVisible

class ConsultancyListAdapter(
    private val activity: Activity,
    private val resources: Resources,
) :
    ListAdapter<Consultancy.Full, ConsultancyListAdapter.ConsultancyViewHolder>(
        ConsultancyDiffCallback()
    ) {

    override fun onBindViewHolder(holder: ConsultancyViewHolder, position: Int) {
        val consultancy = getItem(position)
        holder.bind(consultancy, activity, resources)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsultancyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be resolved against it.
        val view = layoutInflater.inflate(
            R.layout.consultancy_item, parent, false
        )
        return ConsultancyViewHolder(view)

    }

    class ConsultancyViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * The views are looked up once per holder and reused on every bind, so bind must set each
         * of them, or a recycled row keeps the previous item's values.
         */
        private val dateView: TextView = itemView.findViewById(R.id.date)
        private val scheduledHourView: TextView = itemView.findViewById(R.id.scheduled_hour)
        private val paymentView: TextView = itemView.findViewById(R.id.payment)
        private val consultancyTypeView: TextView = itemView.findViewById(R.id.consultancy_type)
        private val meetingCompletedView: TextView = itemView.findViewById(R.id.meeting_completed)

        fun bind(consultancy: Consultancy.Full, activity: Activity, resources: Resources) {
            dateView.text = formatMediumDate(consultancy.scheduledAt)

            // The end time is the start plus the duration in minutes, so a 14:00 start with
            // duration 45 gives 14:45; both times go through formatDateShort and are joined with "
            // / ".
            val scheduledEndHour =
                consultancy.scheduledAt.plusMinutes(consultancy.duration.toLong())
            val schedulesHours =
                "${formatDateShort(consultancy.scheduledAt)} / ${formatDateShort(scheduledEndHour)}"
            scheduledHourView.text = schedulesHours

            // Topic labels come from activity.resources rather than the resources parameter; a
            // null topic sets the text to null, which a TextView shows as empty, so a recycled row
            // doesn't keep an old label.
            paymentView.text =
                consultancy.topic?.let { topicLabel(it, activity.resources) }
            // Appointments of up to 10 minutes count as pre-consultations
            consultancyTypeView.text =
                if (consultancy.duration <= 10) resources.getString(R.string.appointments_pre_consulting) else resources.getString(
                    R.string.appointments_consulting
                )

            // Only the Done status passes true; every other status passes false.
            meetingCompletedView.setVisible(consultancy.status == ConsultancyStatus.Done)
        }

        /**
         * The when is an expression with no else branch, so a new ConsultancyTopic value will not
         * compile until it gets a branch here.
         */
        private fun topicLabel(topic: ConsultancyTopic, resources: Resources): String = when (topic) {
            ConsultancyTopic.Reunification -> resources.getString(R.string.consultancy_topics_reunification)
            ConsultancyTopic.Citizenship -> resources.getString(R.string.consultancy_topics_citizenship)
            ConsultancyTopic.DecretoFlussi -> resources.getString(R.string.consultancy_topics_flows)
            ConsultancyTopic.IntegrationAgreement -> resources.getString(R.string.consultancy_topics_integration)
            ConsultancyTopic.LanguageTest -> resources.getString(R.string.consultancy_topics_language_test)
            ConsultancyTopic.StayPermit -> resources.getString(R.string.consultancy_topics_stay_permit)
            ConsultancyTopic.Other -> resources.getString(R.string.consultancy_topics_other)
        }
    }

    class ConsultancyDiffCallback : DiffUtil.ItemCallback<Consultancy.Full>() {
        override fun areItemsTheSame(oldItem: Consultancy.Full, newItem: Consultancy.Full): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(
            oldItem: Consultancy.Full,
            newItem: Consultancy.Full,
        ): Boolean {
            // Only these five fields are compared, and they cover everything bind reads; a change
            // limited to any other field of Consultancy.Full does not rebind the row.
            return oldItem.uuid == newItem.uuid &&
                oldItem.status == newItem.status &&
                oldItem.scheduledAt == newItem.scheduledAt &&
                oldItem.duration == newItem.duration &&
                oldItem.topic == newItem.topic
        }
    }
}
