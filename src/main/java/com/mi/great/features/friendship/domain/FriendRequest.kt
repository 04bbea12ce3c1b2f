/*
 * Holds one friend request with its status, sender and latest message; requestedAt is private.
 */
package com.mi.great.features.friendship.domain

data class FriendRequest(
  val uuid: String,
  val status: Friendship.Status,
  private val requestedAt: String,
  val requestedFrom: PersonProfile,
  val lastMessage: LastMessage
)
