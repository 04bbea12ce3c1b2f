package com.mi.great.features.search.ui.results

import androidx.recyclerview.widget.DiffUtil

class SearchResultsDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * An item equal to one already shown is that row, so appending a page inserts only the new
     * rows.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
