/*
 * Models a forum topic with a title, description, bookmark flag and an optional parent forum.
 */
package com.mi.great.features.community.domain

import org.threeten.bp.OffsetDateTime

data class Topic(
        val uuid: String,
        val createdAt: OffsetDateTime,
        val title: String,
        val description: String,
        val isBookmarked: Boolean,
        val forum: Forum?
)
