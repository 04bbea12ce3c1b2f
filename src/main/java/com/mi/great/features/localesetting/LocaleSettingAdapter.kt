/*
 * Shows locale items as a RecyclerView list of toggle buttons and writes each button's checked
 * state back into the shared LocaleItem list, so getSelectedCodes reads the user's choices from
 * those same objects. onBindViewHolder sets the text and checked state, then bind sets the on/off
 * labels and the click listener.
 */
package com.mi.great.features.localesetting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R

class LocaleSettingAdapter(adapterItemList: List<LocaleItem>) : RecyclerView.Adapter<LocaleSettingAdapter.LocaleItemViewHolder>() {

    class LocaleItemViewHolder(itemView: View, private val items: List<LocaleItem>) : RecyclerView.ViewHolder(itemView) {

        val button: ToggleButton = itemView.findViewById<ToggleButton>(R.id.clsection_button_tb)

        /**
         * The same text is used for the on and off labels, so the toggle shows the item name in
         * either state.
         */
        private fun setButtonText(button: ToggleButton, text: String) {
            button.text = text
            button.textOn = text
            button.textOff = text
        }

        fun bind(item: LocaleItem): List<LocaleItem> {
            setButtonText(button, item.name)

            if (item.isSelected) {
                button.isChecked = true
            }

            // adapterPosition is read at click time, so the flag is written to whichever item the
            // recycled holder currently shows.
            button.setOnClickListener {
                items[adapterPosition].isSelected = button.isChecked
            }
            return items
        }

    }

    private var items: List<LocaleItem>

    init {
        items = adapterItemList
    }

    override fun onBindViewHolder(holder: LocaleItemViewHolder, position: Int) {
        holder.button.text = items[position].name

        // Checked is set in both cases because a recycled holder may still be checked from an
        // earlier item.
        when (items[position].isSelected) {
            true -> {
                holder.button.isChecked = true
            }
            false -> {
                holder.button.isChecked = false
            }

        }
        items = holder.bind(items[position])
    }

    fun getSelectedCodes(): List<String> {
        return items.filter { it.isSelected }.map { it.code }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocaleItemViewHolder {
        return LocaleItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.screen_localesettings_item, parent, false), items)
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
