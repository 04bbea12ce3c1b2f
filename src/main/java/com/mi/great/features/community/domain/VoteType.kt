/*
 * Closed set of two vote kinds, where opposite maps each one to the other.
 */
package com.mi.great.features.community.domain

sealed class VoteType(val name: String) {
    object Upvote : VoteType("upvote")
    object Downvote : VoteType("downvote")

    val opposite: VoteType get() = if (this is Upvote) Downvote else Upvote
}
