/*
 * Stores whether push notifications are enabled in a KeyValueStore under notifications_enabled,
 * defaulting to true when nothing is stored. Reads and writes lock on the instance, and the value
 * is logged after the lock is released.
 */
package com.mi.great.features.notifications

import com.mi.great.util.KeyValueStore

import timber.log.Timber

/**
 * push notification enabled or disabled
 */
class NotificationSettings(private val storage: KeyValueStore) {
    var isEnabled: Boolean
        get() {
            val enabled = synchronized(this) {
                storage.getBoolean(NOTIFICATIONS_ENABLED, true)
            }
            Timber.v("notifications enabled: $enabled")
            return enabled
        }
        set(enabled) {
            synchronized(this) {
                storage.putBoolean(NOTIFICATIONS_ENABLED, enabled)
            }
            Timber.v("notifications enabled: $enabled")
        }

    companion object {
        private const val NOTIFICATIONS_ENABLED = "notifications_enabled"
    }
}
