/*
 * Holds a search type's display label and whether it is currently selected.
 */
package com.mi.great.features.search.ui.search

data class SearchItem(
		val name: String,
		var selected: Boolean
)
