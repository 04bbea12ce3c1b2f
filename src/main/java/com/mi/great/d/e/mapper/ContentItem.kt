/*
 * Gson-bound content entity nested in a bookmark; only uuid and title are readable outside, while
 * createdAt, type and coverImage are kept private.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

class ContentItem {
    @SerializedName("uuid")
    var uuid: String? = null
        private set

    @SerializedName("createdAt")
    private var createdAt: OffsetDateTime? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("coverImage")
    private var coverImage: String? = null
}
