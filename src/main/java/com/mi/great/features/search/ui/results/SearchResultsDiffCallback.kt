package com.mi.great.features.search.ui.results

import androidx.recyclerview.widget.DiffUtil

class SearchResultsDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * No pair is ever the same item, so each update removes and reinserts every row.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = false
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
