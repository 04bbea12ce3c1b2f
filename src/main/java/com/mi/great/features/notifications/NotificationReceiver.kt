/*
 * Posts a prebuilt Notification when the alarm set by NotificationFactory.scheduleNotification
 * fires. The notification and its id arrive as intent extras under the keys that the companion
 * getters expose to the sender.
 */
package com.mi.great.features.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Shows the notification passed in the intent when its scheduled alarm fires.
 */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification =
            intent.getParcelableExtra<Notification>(notificationKey)
        // A missing id extra falls back to 0, and posting with an id already shown replaces that
        // notification.
        val notificationId =
            intent.getIntExtra(notificationIdKey, 0)
        notificationManager.notify(
            notificationId,
            notification
        )
    }

    companion object {
        private var notificationKey = "notification"
        private var notificationIdKey = "notification-id"

        fun getNotificationKey(): String {
            return notificationKey
        }

        fun getNotificationIdKey(): String {
            return notificationIdKey
        }
    }
}
