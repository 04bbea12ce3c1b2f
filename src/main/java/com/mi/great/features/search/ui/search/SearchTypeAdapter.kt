/*
 * Shows one toggle button per search filter in a list and keeps a single one of them selected. The
 * constructor builds a label list in the same order as the filters, then selects a starting index,
 * so the selection callback already fires during construction. Tapping an unchecked toggle selects
 * its row. Tapping the checked toggle turns it back on, so the current choice can't be cleared.
 * Each selection rewrites every item's flag and redraws all rows.
 */
package com.mi.great.features.search.ui.search

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.features.search.presenter.SearchFilter
import timber.log.Timber

class SearchTypeAdapter(
  private val searchTypes: List<SearchFilter>,
  private val resources: Resources,
  initialSelectedSearchType: Int,
  private val selection: (SearchFilter) -> Unit
) :
    RecyclerView.Adapter<SearchTypeAdapter.SearchTypeViewHolder>() {
	/**
	 * Same size and order as searchTypes, so an index into items also picks the filter that is
	 * passed to selection.
	 */
	private val items = ArrayList<SearchItem>()

	init {
		searchTypes.forEach {
			val filterName = getFilterName(it, resources)
			items.add(SearchItem(filterName, false))
		}
		// Values 1 to 3 select that index directly; any other value, e.g. -1 or 7, falls back to
		// index 0.
		when(initialSelectedSearchType) {
			1 -> selectItem(1)
			2 -> selectItem(2)
			3 -> selectItem(3)
			else -> selectItem(0)
		}
	}

	private fun getFilterName(filter: SearchFilter, resources: Resources): String {
		return when (filter) {
			SearchFilter.AllFilter -> resources.getString(R.string.search_type_all)
			SearchFilter.NewsFilter -> resources.getString(R.string.messages)
			SearchFilter.GuidesFilter -> resources.getString(R.string.search_type_topics)
			SearchFilter.ForumsFilter -> resources.getString(R.string.guides)
			SearchFilter.TopicsFilter -> resources.getString(R.string.news)
			SearchFilter.ThreadsFilter -> resources.getString(R.string.search_type_forums)
			SearchFilter.MessagesFilter -> resources.getString(R.string.search_type_threads)
			SearchFilter.UsersFilter -> resources.getString(R.string.search_type_all)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchTypeViewHolder {
		return SearchTypeViewHolder(
		  LayoutInflater.from(parent.context).inflate(R.layout.screen_search_item, parent, false)
		)
	}

	override fun getItemCount(): Int = items.size

	override fun onBindViewHolder(holder: SearchTypeViewHolder, position: Int) {
		holder.bindText(items[position].name)
		if (items[position].selected) {
			holder.toggleButton.isChecked = true
		} else if (!items[position].selected) {
			holder.toggleButton.isChecked = false
		}

		// The listener keeps this bind's position. When it runs, isChecked has already flipped, so
		// true means the user just turned this button on.
		holder.toggleButton.setOnClickListener {
			if (holder.toggleButton.isChecked) {
				selectItem(position)
			} else {
				// Undoes the user's uncheck so the selected row stays checked.
				holder.toggleButton.isChecked = true
			}
		}
	}

	private fun selectItem(position: Int) {
		Timber.d("selecting item position: $position")
		// Clears every other flag and calls the callback once, only for the chosen filter.
		for (index in 0 until itemCount) {
			items[index].selected = index == position
			if (index == position) {
				selection(searchTypes[position])
			}
		}
		// A full refresh is needed so the previously checked row is rebound as unchecked.
		notifyDataSetChanged()
	}

	class SearchTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val toggleButton = itemView.findViewById<ToggleButton>(R.id.searchsection_button_tb)

		/**
		 * Uses the same text for the on and off states, so the label doesn't change when toggled.
		 */
		fun bindText(text: String) {
			toggleButton.text = text
			toggleButton.textOn = text
			toggleButton.textOff = text
		}
	}
}
