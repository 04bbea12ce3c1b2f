/*
 * Builds appointment notifications and schedules them for later display. buildNotification
 * produces a Notification that opens AppointmentsScreen on tap and reports dismissal to
 * NotificationDismissedReceiver. scheduleNotification parcels that Notification into an alarm
 * broadcast, which NotificationReceiver posts when the alarm fires. Callers build first, then
 * schedule with the id the posted notification should carry.
 */
package com.mi.great.features.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources

import androidx.core.app.NotificationCompat

import com.mi.great.R
import com.mi.great.features.appointments.ui.AppointmentsScreen
import com.mi.great.features.notifications.model.NotificationVisibility

import org.threeten.bp.OffsetDateTime

class NotificationFactory(private val context: Context) {
    fun buildNotification(
        content: String,
        type: NotificationVisibility.Visible,
        channelIdResId: Int,
        resources: Resources
    ): Notification {
        val builder = NotificationCompat.Builder(context, resources.getString(channelIdResId))
        builder.setContentTitle(context.resources.getString(type.titleResId))
        // The text resource is used as a format string with content as its argument. Title and
        // text come from context.resources, while the channel id comes from the resources
        // argument.
        builder.setContentText(String.format(context.resources.getString(type.textResId), content))
        builder.setSmallIcon(R.drawable.ic_status_bar)
        val intent = Intent(context, AppointmentsScreen::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every content and dismiss PendingIntent
        // from this factory one shared PendingIntent each, updated with the latest extras.
        val pendingIntent = PendingIntent.getActivity(
            context.applicationContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setContentIntent(pendingIntent)
        val dismissIntent =
            NotificationDismissedReceiver.createIntent(context, type::class.simpleName.toString())
        val dismissPendingIntent = PendingIntent.getBroadcast(
            context.applicationContext, 0,
            dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setDeleteIntent(dismissPendingIntent)
        builder.setAutoCancel(true)
        return builder.build()
    }

    fun scheduleNotification(
        notification: Notification,
        scheduledDateTime: OffsetDateTime,
        minutesBeforeDate: Long,
        id: Int
    ) {
        val notificationIntent = Intent(context, NotificationReceiver::class.java)
        notificationIntent.putExtra(NotificationReceiver.getNotificationIdKey(), id)
        notificationIntent.putExtra(NotificationReceiver.getNotificationKey(), notification)
        val pendingIntent =
            PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // E.g. 10:00+01:00 with minutesBeforeDate 30 gives 09:30+01:00, which is epoch
        // milliseconds for 08:30 UTC. RTC_WAKEUP wakes the device at that time.
        val reminderDateTime = scheduledDateTime.minusMinutes(minutesBeforeDate)
        val milliseconds = reminderDateTime.toInstant().toEpochMilli()
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent)
    }
}
