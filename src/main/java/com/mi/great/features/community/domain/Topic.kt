package com.mi.great.features.community.domain

import org.threeten.bp.j_2

/**
 * forum is nullable, so a topic may be held without its forum.
 */
data class Topic(
        val uuid: String,
        val createdAt: j_2,
        val title: String,
        val description: String,
        val isBookmarked: Boolean,
        val forum: Forum?
)
