/*
 * Represents a titled item with id, creation time, type and cover image. All five fields are
 * private, so instances are only compared, hashed or printed. Equality and hashCode both cover
 * every field in the same order.
 */
package com.mi.great.user.domain

import org.threeten.bp.OffsetDateTime

class Entity {
    private var uuid: String? = null
    private var createdAt: OffsetDateTime? = null
    private var type: String? = null
    private var title: String? = null
    private var coverImage: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Entity) return false
        return uuid == other.uuid
                && createdAt == other.createdAt
                && type == other.type
                && title == other.title
                && coverImage == other.coverImage
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, so an instance with every field null hashes to 0.
        var result = uuid?.hashCode() ?: 0
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (coverImage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "Entity(uuid=$uuid, createdAt=$createdAt, type=$type," +
                    " title=$title, coverImage=$coverImage)"
}
