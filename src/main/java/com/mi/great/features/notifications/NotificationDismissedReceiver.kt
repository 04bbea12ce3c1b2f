/*
 * Receives the explicit broadcast that createIntent builds, which both notification builders wrap
 * in a PendingIntent and set as the delete intent. It passes the stored type to
 * NotificationDismissHandler for analytics. Sender and receiver share TYPE_KEY, so both sides read
 * and write the same extra.
 */
package com.mi.great.features.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import org.koin.core.component.KoinComponent

import timber.log.Timber

/**
 * Receives the broadcast sent when the user dismisses a notification and reports its type.
 */
class NotificationDismissedReceiver : BroadcastReceiver(), KoinComponent {
    private val handler: NotificationDismissHandler by lazy { NotificationDismissHandler() }
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra or a missing extras bundle yields null, and such broadcasts are only
        // logged, never tracked.
        val type = intent.extras?.getString(TYPE_KEY)
        if (type != null) {
            Timber.d("dismissed notification, type: $type")
            handler.markDismissed(type)
        } else {
            Timber.w("ignoring dismissed notification, no type available!")
        }
    }

    companion object {
        private const val TYPE_KEY = "type"

        fun createIntent(context: Context, notificationType: String): Intent {
            val intent = Intent(context, NotificationDismissedReceiver::class.java)
            intent.putExtra(TYPE_KEY, notificationType)
            return intent
        }
    }
}
