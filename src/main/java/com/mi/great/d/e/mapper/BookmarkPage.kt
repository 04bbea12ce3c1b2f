/*
 * Gson-bound page of bookmarks, converted to the domain type entry by entry.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName
import com.mi.great.user.domain.PaginatedCombinedBookmarks
import com.mi.great.user.domain.Pagination

class BookmarkPage {
    @SerializedName("pagination")
    private var pagination: Pagination? = null

    @SerializedName("data")
    private var data: List<Bookmark>? = null

    /**
     * data!! throws when the JSON has no data; a null pagination passes through.
     */
    fun toPaginatedCombinedBookmarks(): PaginatedCombinedBookmarks =
        PaginatedCombinedBookmarks(data!!.map { it.toCombinedBookmark() }, pagination)
}
