/*
 * Wraps a forum's count of topics as a single integer value.
 */
package com.mi.great.features.community.domain

data class ForumCounts(
        val topicsNumber: Int
)
