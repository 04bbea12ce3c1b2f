/*
 * Lists consultation time slots and passes the id and date-time of a tapped available slot to the
 * TimeSlotListener. Each bind picks one of two looks from isAvailable. An available slot shows a
 * formatted date in the row's original color with a click handler. Any other slot shows a
 * not-available label in almost_black with no handler. The Resources passed in supply that label
 * and that color.
 */
package com.mi.great.features.consultancy.ui.selection

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.mi.great.R
import com.mi.great.features.consultancy.domain.ConsultancyTimeSlot
import com.mi.great.util.formatShortDate

class ConsultancyTimeSlotAdapter(
    private val selectionListener: TimeSlotListener,
    private val resources: Resources
) : ListAdapter<ConsultancyTimeSlot, ConsultancyTimeSlotAdapter.TimeSlotViewHolder>(TimeSlotDiffCallback()) {

    class TimeSlotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.consultancyTime)
        /**
         * This is captured when the holder is built, before any bind changes the color, so
         * available rows can restore it after this view has shown an unavailable slot.
         */
        val defaultTextColors = timeView.textColors
    }

    override fun onBindViewHolder(holder: TimeSlotViewHolder, position: Int) {
        val item = getItem(position)
        if (item.isAvailable) {
            holder.timeView.text = item.dateTime.formatShortDate()
            holder.timeView.setTextColor(holder.defaultTextColors)
            holder.timeView.setOnClickListener {
                selectionListener.onSlotSelected(item.consultantSlotId, item.dateTime)
            }
        } else {
            holder.timeView.text = resources.getString(R.string.not_available)
            // The handler is cleared because a view recycled from an available slot would
            // otherwise still report that slot.
            holder.timeView.setOnClickListener(null)
            holder.timeView.setTextColor(ResourcesCompat.getColor(resources, R.color.almost_black, null))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSlotViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.screen_date_selection_item, parent, false)
        return TimeSlotViewHolder(itemView)
    }

    class TimeSlotDiffCallback : DiffUtil.ItemCallback<ConsultancyTimeSlot>() {
        /**
         * Matching by whole-object equality means a slot that changes any field, such as
         * isAvailable, counts as a different item rather than an update of the same one.
         */
        override fun areItemsTheSame(oldItem: ConsultancyTimeSlot, newItem: ConsultancyTimeSlot) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: ConsultancyTimeSlot, newItem: ConsultancyTimeSlot) =
            oldItem == newItem
    }
}
