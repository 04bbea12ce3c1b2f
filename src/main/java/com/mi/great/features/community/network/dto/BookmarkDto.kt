/*
 * Holds the bookmark flag that Gson reads from the JSON key "bookmarked" into isBookmarked.
 */
package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName

class BookmarkDto(
    @SerializedName("bookmarked")
    val isBookmarked: Boolean
)
