/*
 * Receives Firebase Cloud Messaging data messages, converts them into Notification2 events, and
 * either posts a system notification or sends an in-app local broadcast. onMessageReceived reads
 * entityType, entityUUID, parentUUID and actionType. handleEvent swaps chat messages for a silent
 * event while the chat screen runs. createNotification picks a target Intent per event kind, and
 * visibility then decides between showNotification and a log line. onNewToken registers a
 * refreshed token with NotificationSubscriptionManager, but only for a registered user, tracking
 * one lookup at a time in registrationSubscription.
 */
package com.mi.great.features.notifications

import android.app.PendingIntent
import android.content.Intent
import android.content.res.Resources

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mi.great.R
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.community.ui.MessagesScreen
import com.mi.great.features.community.ui.ThreadsScreen
import com.mi.great.features.friendship.ui.ChatDetailScreen
import com.mi.great.features.friendship.ui.PublicProfileScreen
import com.mi.great.features.notifications.model.Notification2
import com.mi.great.features.notifications.model.NotificationVisibility
import com.mi.great.features.notifications.model.toNotification
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.toNotificationIntent

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.subscribeBy

import org.koin.android.ext.android.inject

import timber.log.Timber

import kotlin.random.Random

class NotificationService : FirebaseMessagingService() {
    /**
     * Starts disposed so that the first onNewToken begins a lookup. It is replaced only after the
     * previous lookup has ended.
     */
    private var registrationSubscription: Disposable = Disposables.disposed()
    private val notifier: NotificationSubscriptionManager by inject()
    private val userUseCase: UserProfileInteractor by inject()
    /**
     * Lets the registration lookup emit only a RegisteredUser, so other registration states end
     * without subscribing the token.
     */
    private object RegisteredUserFilter : Predicate<UserRegistration> {
        override fun test(user: UserRegistration) = user is UserRegistration.RegisteredUser
    }

    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            Timber.w(it, "Error getting registered user")
        }
    }

    private fun logProcessing(
        local: Notification2,
        type: NotificationVisibility.Hidden,
        intent: Intent
    ) {
        Timber.i("processing notification: $local, type: $type, intent: $intent")
    }

    private fun broadcastChatEvent(
        local: Notification2,
        chatMessageIds: List<String>
    ): Intent {
        // Maps each chat event kind to its broadcast action; every other kind gets the placeholder
        // action notSet.
        val event = when (local) {
            is Notification2.ChatMessageDeletedNotification ->
                "com.mi.great.BroadcastEvent.ChatMessageDeleted"
            is Notification2.ChatMessagesReceivedNotification ->
                "com.mi.great.BroadcastEvent.ChatMessagesReceived"
            is Notification2.ChatMessagesReadNotification ->
                "com.mi.great.BroadcastEvent.ChatMessagesRead"
            is Notification2.SilentNotification ->
                "com.mi.great.BroadcastEvent.ChatMessageArrived"
            else ->
                "notSet"

        }
        // The ids go into an ArrayList, which putExtra stores as a Serializable extra under
        // BUNDLE_CHAT_MESSAGES. An empty list still produces the extra.
        val extra = arrayListOf<String>()
        chatMessageIds.forEach {
            extra.add(it)
        }
        val localIntent = Intent()
        localIntent.action = event
            localIntent.putExtra("BUNDLE_CHAT_MESSAGES", extra)
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)

        return localIntent
    }


    private fun showNotification(
        local: Notification2,
        type: NotificationVisibility.Visible,
        intent: Intent
    ) {
            Timber.i("showing notification: $local")
            val builder = buildNotificationBuilder(
                local, type,
                R.string.notification_channel_id_default, resources
            )
                .setContentIntent(createContentIntent(intent))
            // The event's notificationId becomes the system id, so a later notification with the
            // same id replaces this one.
            NotificationManagerCompat.from(this)
                .notify(local.notificationId, builder.build())
    }

    private fun handleEvent(local: Notification2) {
        // While ChatDetailScreen.isChatRunning reports true, a chat message is replaced by a
        // SilentNotification with a random id. createNotification turns that into a
        // ChatMessageArrived broadcast with no ids.
        if (ChatDetailScreen.isChatRunning(this) && local is Notification2.ChatMessageNotification) {
            // show a silent notification, don't open the chat
            createNotification(Notification2.SilentNotification(Random.nextInt()))
        } else {
            createNotification(local)
        }
    }

    private fun createNotification(local: Notification2) {
        Timber.d("creating notification: $local")
        // Branches are tested in order and the first match wins. Screen branches build Intents for
        // activities, while chat branches send a local broadcast at once and return that broadcast
        // Intent.
        val intent = when (local) {
            is Notification2.NewThreadNotification ->
                ThreadsScreen.newNotificationIntent(this, local)
            is Notification2.NewMessageNotification ->
                MessagesScreen.newNotificationIntent(this, local)
            is Notification2.FriendshipRequestNotification ->
                PublicProfileScreen.createNotificationIntent(this, local)
            is Notification2.FriendshipAcceptedNotification ->
                ChatDetailScreen.createNotificationIntent(this, local)
            is Notification2.ChatMessageDeletedNotification ->
                broadcastChatEvent(local, listOf(local.chatMessageUUID))
            is Notification2.ChatMessagesReceivedNotification ->
                broadcastChatEvent(local, local.chatMessageUUIDs)
            is Notification2.ChatMessagesReadNotification ->
                broadcastChatEvent(local, local.chatMessageUUIDs)
            is Notification2.ChatMessageNotification ->
                ChatDetailScreen.createGroupNotificationIntent(this, local)
            is Notification2.SilentNotification ->
                broadcastChatEvent(local, emptyList())
        }
        val pushIntent = toNotificationIntent(intent)
        // Visible events are posted with pushIntent as the tap target; any other visibility is
        // cast to Hidden and only logged.
        if (local.visibility is NotificationVisibility.Visible) {
            showNotification(local, local.visibility, pushIntent)
        } else {
            logProcessing(local, local.visibility as NotificationVisibility.Hidden, pushIntent)
        }
    }

    private fun createContentIntent(intent: Intent): PendingIntent {
        // A random request code keeps each content PendingIntent distinct, so FLAG_UPDATE_CURRENT
        // doesn't overwrite the tap target of notifications already shown.
        return PendingIntent.getActivity(this, Random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun buildNotificationBuilder(
        local: Notification2,
        type: NotificationVisibility.Visible,
        channelIdResId: Int,
        resources: Resources
    ): NotificationCompat.Builder {
        // Unlike NotificationFactory, this builder uses the text resource as is, with no format
        // arguments.
        return NotificationCompat.Builder(this, resources.getString(channelIdResId))
            .setSmallIcon(R.drawable.ic_status_bar)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDeleteIntent(createDismissIntent(local))
            .setAutoCancel(true)
            .setContentTitle(resources.getString(type.titleResId))
            .setTicker(resources.getString(type.titleResId))
            .setContentText(resources.getString(type.textResId))
    }

    private fun createDismissIntent(local: Notification2): PendingIntent {
        Timber.v("making dismiss intent for $local")
        val intent: Intent =
            NotificationDismissedReceiver.createIntent(this,
                local::class.simpleName.toString())
        // The fixed request code 99 with FLAG_UPDATE_CURRENT makes all dismiss PendingIntents from
        // this service one shared PendingIntent, whose type extra is the latest one built.
        return PendingIntent.getBroadcast(
            applicationContext, 99,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    override fun onMessageReceived(notification: RemoteMessage) {
        super.onMessageReceived(notification)
        val entityType = notification.data["entityType"]
        val entityUUID = notification.data["entityUUID"]
        val parentUUID = notification.data["parentUUID"]
        val actionType = notification.data["actionType"]
        Timber.v("notification received, entityType: $entityType, uuid: $entityUUID, parentUUID: $parentUUID, actionType: $actionType")
        try {
            // Each event gets a random id that later serves as its notification id. A null
            // entityType skips conversion and leads to the unknown-notification log.
            val localEvent = entityType?.toNotification(
                    Random.nextInt(),
                    actionType, entityUUID, parentUUID
                )
            localEvent?.let {
                handleEvent(it)
            } ?: Timber.i("Unknown notification, type = ${notification.data["entityType"]}")
        } catch (e: Exception) {
            Timber.e(e, "couldn't create local notification, parameters missing in $notification!")
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.d("new token: $token")
        // While a lookup is still active, further tokens start no second lookup.
        if (registrationSubscription.isDisposed) {
            // subscribeWithToken runs only when the registration passes RegisteredUserFilter;
            // errors are logged by ErrorLogger.
            registrationSubscription =
                userUseCase.getUserRegistration().filter(RegisteredUserFilter)
                    .subscribeBy(onSuccess = {
                        notifier.subscribeWithToken(token)
                    }, onError = ErrorLogger)
        }
    }
}
