/*
 * Holds one bookmark: id, creation time, type and the bookmarked ContentItem, with value equality
 * over all four, so instances built from the same data compare equal and hash alike.
 */
package com.mi.great.user.domain

import com.mi.great.d.e.mapper.ContentItem

import org.threeten.bp.OffsetDateTime

class CombinedBookmark(
        val uuid: String?,
        val createdAt: OffsetDateTime?,
        val type: String?,
        val entity: ContentItem?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedBookmark) return false
        return uuid == other.uuid
                && createdAt == other.createdAt
                && type == other.type
                && entity == other.entity
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable receiver returns 0 for null, so a missing uuid or
        // createdAt adds 0 rather than throwing.
        var result = uuid.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (entity?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "CombinedBookmark(uuid=$uuid, createdAt=$createdAt, type=$type, entity=$entity)"
}
