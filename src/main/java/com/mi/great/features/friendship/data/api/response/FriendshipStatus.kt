/*
 * Maps friendship status text from the API to a Friendship.Status.
 */
package com.mi.great.features.friendship.data.api.response

import com.mi.great.features.friendship.domain.Friendship

fun String.toFriendshipStatus(): Friendship.Status = parseFriendshipStatus(this)

/**
 * Exact, case-sensitive match, so any other text, "Accepted" included, yields NotSet.
 */
private fun parseFriendshipStatus(status: String) : Friendship.Status = when(status) {
    "accepted" -> Friendship.Status.Accepted
    "denied" -> Friendship.Status.Denied
    "pending" -> Friendship.Status.Pending
    else -> Friendship.Status.NotSet
}
