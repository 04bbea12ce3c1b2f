/*
 * Registers the default notification channel on Android 8.0 (API 26) and newer, where
 * notifications need a channel to be shown; on older versions the single method does nothing. The
 * channel's name, description and id all come from string resources.
 */
package com.mi.great.features.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.Resources
import android.os.Build

import com.mi.great.R

import timber.log.Timber

/**
 * need to create channels (Oreo and newer)
 */
class NotificationChannelHelper {
    companion object {
        fun createDefaultChannel(resources: Resources, notificationManager: NotificationManager) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Timber.v("creating default notification channel")
                val name: CharSequence =
                    resources.getString(R.string.notifications_channel_default_name)
                val description =
                    resources.getString(R.string.notifications_channel_default_description)
                // NotificationFactory and NotificationService pass this same id resource to their
                // builders. Repeat calls with this id create no second channel.
                val channel = NotificationChannel(
                    resources.getString(R.string.notification_channel_id_default),
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description = description
                // Register the channel with the system
                notificationManager.createNotificationChannel(channel)
            }
        }

    }
}
