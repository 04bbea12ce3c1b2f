/*
 * Models each kind of push the app handles as a subclass of a sealed class, so a when over it must
 * cover every case. Each subclass fixes its own visibility. Visible kinds carry title and text
 * string resources for display; hidden kinds carry only data such as message ids. notificationId
 * is passed through unchanged from the caller.
 */
package com.mi.great.features.notifications.model

import com.mi.great.R

sealed class Notification2(val notificationId: Int, val visibility: NotificationVisibility) {
  /**
   * Visible kinds keep the uuid of what the notification points to: a topic here, and a thread or
   * profile in the kinds below.
   */
  class NewThreadNotification(id: Int, val topicUUID: String) :
      Notification2(
          id,
          NotificationVisibility.Visible(
              R.string.notifications_new_thread_title,
              R.string.notifications_new_thread_text))

  class NewMessageNotification(id: Int, val threadUUID: String) :
      Notification2(
          id,
          NotificationVisibility.Visible(
              R.string.notifications_new_message_title,
              R.string.notifications_new_message_text))

  class ChatMessageNotification(id: Int, val profileUUID: String) :
      Notification2(
          id,
          NotificationVisibility.Visible(
              R.string.notifications_chat_newmessage_title,
              R.string.notifications_chat_newmessage_text))

  class FriendshipRequestNotification(id: Int, val profileUUID: String) :
      Notification2(
          id,
          NotificationVisibility.Visible(
              R.string.notifications_friendship_request_title,
              R.string.notifications_friendship_request_text))

  class FriendshipAcceptedNotification(id: Int, val profileUUID: String) :
      Notification2(
          id,
          NotificationVisibility.Visible(
              R.string.notifications_friendship_accepted_title,
              R.string.notifications_friendship_accepted_text))

  /**
   * Hidden kinds carry data only and share the single Hidden object.
   */
  class SilentNotification(id: Int) : Notification2(id, NotificationVisibility.Hidden)

  /**
   * The list comes from a comma-separated uuid field split by NotificationMapper.
   */
  class ChatMessagesReceivedNotification(id: Int, val chatMessageUUIDs: List<String>) :
      Notification2(id, NotificationVisibility.Hidden)

  class ChatMessagesReadNotification(id: Int, val chatMessageUUIDs: List<String>) :
      Notification2(id, NotificationVisibility.Hidden)

  class ChatMessageDeletedNotification(id: Int, val chatMessageUUID: String) :
      Notification2(id, NotificationVisibility.Hidden)
}
