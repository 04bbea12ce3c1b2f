/*
 * Whether a notification is shown, and with which title and text string resources.
 */
package com.mi.great.features.notifications.model

sealed class NotificationVisibility {
  object Hidden : NotificationVisibility()
  data class Visible(val titleResId: Int, val textResId: Int) :
      NotificationVisibility()
}
