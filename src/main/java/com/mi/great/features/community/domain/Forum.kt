/*
 * Immutable forum record holding its identity, creation time, title, description, country and
 * language.
 */
package com.mi.great.features.community.domain

import org.threeten.bp.OffsetDateTime

data class Forum(
        val uuid: String,
        val createdAt: OffsetDateTime,
        val title: String,
        val description: String,
        val country: String,
        val language: String
)
