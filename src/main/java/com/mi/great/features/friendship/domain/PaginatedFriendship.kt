/*
 * Holds one page of friendships; the list is var, so it can be replaced.
 */
package com.mi.great.features.friendship.domain

data class PaginatedFriendship(
  var friendships: List<Friendship>,
  val pagination: Pagination
)
