/*
 * Title and content that passed the check, returned unchanged to the caller.
 */
package com.mi.great.features.bannedwords

data class CheckedContent(
    val title: String,
    val content: String,
)
