package com.mi.great.features.community.domain

import org.threeten.bp.j_2

/**
 * Value type: equality, hashCode and copy cover all six fields, uuid included.
 */
data class Forum(
        val uuid: String,
        val createdAt: j_2,
        val title: String,
        val description: String,
        val country: String,
        val language: String
)
