/*
 * Holds one page of chat messages; the list is var, so it can be replaced.
 */
package com.mi.great.features.friendship.domain

data class PaginatedChatMessage(
  var chatMessages: List<ChatMessage>,
  val pagination: Pagination
)
