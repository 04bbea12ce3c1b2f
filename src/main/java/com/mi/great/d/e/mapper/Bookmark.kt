/*
 * Gson-bound bookmark entry whose fields stay private and reach callers only through
 * toCombinedBookmark, which passes all four, nulls included, to CombinedBookmark.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName
import com.mi.great.user.domain.CombinedBookmark
import org.threeten.bp.OffsetDateTime

class Bookmark {
    @SerializedName("uuid")
    private var uuid: String? = null

    @SerializedName("createdAt")
    private var createdAt: OffsetDateTime? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("entity")
    private var entity: ContentItem? = null

    fun toCombinedBookmark() = CombinedBookmark(uuid, createdAt, type, entity)
}
