/*
 * Turns the raw type, action and uuid fields of a push into a Notification2, and returns null for
 * any unknown type or action.
 */
package com.mi.great.features.notifications.model

fun String.toNotification(
    id: Int,
    action: String?,
    uuid: String?,
    secondaryUUID: String?
): Notification2? {
  // Required fields are asserted with !!, so a known type that lacks its uuid throws
  // NullPointerException instead of returning null.
  return when (this) {
    "thread" -> Notification2.NewThreadNotification(id, secondaryUUID!!)
    "message" -> Notification2.NewMessageNotification(id, secondaryUUID!!)
    "chatmsg" -> parseChatMessage(action, id, uuid)
    "friendreq" -> parseFriendship(action, id, uuid)
    else -> null
  }
}

private fun parseFriendship(action: String?, id: Int, uuid: String?) = when (action) {
  "created" -> Notification2.FriendshipRequestNotification(id, uuid!!)
  "accepted" -> Notification2.FriendshipAcceptedNotification(id, uuid!!)
  else -> null
}

/**
 * For example, uuid "a,b" with action "read" gives a ChatMessagesReadNotification with the ids
 * ["a", "b"].
 */
private fun parseChatMessage(action: String?, id: Int, uuid: String?) = when (action) {
  "received" -> Notification2.ChatMessagesReceivedNotification(id, uuid!!.split(","))
  "read" -> Notification2.ChatMessagesReadNotification(id, uuid!!.split(","))
  "sent" -> Notification2.ChatMessageNotification(id, uuid!!)
  "deleted" -> Notification2.ChatMessageDeletedNotification(id, uuid!!)
  else -> null
}
