/*
 * Carries a bookmark state as a single boolean value.
 */
package com.mi.great.features.community.domain

data class ToggleBookmark(
    val bookmarked: Boolean
)
