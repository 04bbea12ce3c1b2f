/*
 * Checks what the app does with push messages, a scheduled reminder and the notification switch,
 * under Robolectric. Each test signs in through AppRun and launches the main screen; push then
 * hands a data message to a freshly built NotificationService, and the posted notifications are
 * read back from the shadow NotificationManager. tapped, opening and opened take the intents out
 * of the notifications' PendingIntents. A tap is played either as a new screen started from
 * startController or, for a screen already on top, as pause, newIntent and resume.
 */
package com.mi.great.jobs

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.mi.great.AppRun
import com.mi.great.R
import com.mi.great.features.MainScreen
import com.mi.great.features.appointments.ui.AppointmentsScreen
import com.mi.great.features.community.ui.MessagesScreen
import com.mi.great.features.community.ui.ThreadsScreen
import com.mi.great.features.friendship.ui.ChatDetailScreen
import com.mi.great.features.friendship.ui.PublicProfileScreen
import com.mi.great.features.notifications.NotificationFactory
import com.mi.great.features.notifications.NotificationReceiver
import com.mi.great.features.notifications.NotificationService
import com.mi.great.features.notifications.NotificationSettings
import com.mi.great.features.notifications.model.NotificationVisibility
import com.mi.great.features.settings.NotificationSettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.threeten.bp.OffsetDateTime

/** Pushes, and the push switch of the settings. */
@RunWith(RobolectricTestRunner::class)
class NotificationsJobsTest {

    @Test
    fun `a push about a new thread opens its topic`() {
        AppRun().use { run ->
            run.signedInUser(); run.launch(maxHops = 1)
            // The push names the thread as entity and its topic as parent; the notification it
            // posts opens ThreadsScreen for that topic.
            val shown = tapped(push("entityType" to "thread", "entityUUID" to "th-renewal", "parentUUID" to "tp-permits"), R.string.notifications_new_thread_title)
            val screen = shown.get()
            assertEquals(ThreadsScreen::class.java, screen.javaClass)
            screen.awaitText("How long does a renewal take?")
            // A second push, about another topic: each notification opens its own.
            push("entityType" to "thread", "entityUUID" to "th-cv", "parentUUID" to "tp-work")
            // Two notifications now exist, and their intents carry different topic uuids; had both
            // named one topic, the set would hold a single uuid.
            assertEquals(setOf("tp-permits", "tp-work"), opened("BUNDLE_TOPIC_UUID"))
            // Tapped while the first topic is on top, the second topic is shown in its place.
            shown.pause().newIntent(opening("BUNDLE_TOPIC_UUID", "tp-work")).resume()
            // ThreadsScreen finishes on the new intent instead of reusing itself, so the second
            // topic shows in the next started screen.
            assertTrue(screen.isFinishing)
            next(run).get().awaitText("Writing a CV")
        }
    }

    @Test
    fun `a push about a new message opens its thread`() {
        AppRun().use { run ->
            run.signedInUser(); run.launch(maxHops = 1)
            val shown = tapped(push("entityType" to "message", "entityUUID" to "m-2", "parentUUID" to "th-renewal"), R.string.notifications_new_message_title)
            val screen = shown.get()
            assertEquals(MessagesScreen::class.java, screen.javaClass)
            screen.awaitText("Ask at the post office for the receipt status.")
            push("entityType" to "message", "entityUUID" to "m-3", "parentUUID" to "th-cv")
            // Each message notification carries its own thread uuid, the parent of the message
            // pushed.
            assertEquals(setOf("th-renewal", "th-cv"), opened(MessagesScreen.BUNDLE_THREAD_UUID))
            // Tapped while the first thread is on top, the second opens its thread there (the system
            // pauses the screen, hands it the intent and resumes it).
            shown.pause().newIntent(opening(MessagesScreen.BUNDLE_THREAD_UUID, "th-cv")).resume()
            // Unlike ThreadsScreen, MessagesScreen keeps itself and switches to the thread the new
            // intent names.
            screen.awaitText("Writing a CV")
            screen.awaitText("Keep it to two pages.")
        }
    }

    @Test
    fun `pushes about a friend request, an accepted request and a chat message open the profile and the chat`() {
        AppRun().use { run ->
            run.signedInUser(); run.launch(maxHops = 1)
            // Friend.signup gives a second member whose uuid the friendship pushes name as entity.
            val grace = Friend.signup(run, "grace@example.org", "Grace").uuid
            val shownProfile = tapped(push("entityType" to "friendreq", "actionType" to "created", "entityUUID" to grace), R.string.notifications_friendship_request_title)
            val profile = shownProfile.get()
            assertEquals(PublicProfileScreen::class.java, profile.javaClass)
            profile.awaitText("Grace Hopper")
            val shownChat = tapped(push("entityType" to "friendreq", "actionType" to "accepted", "entityUUID" to grace), R.string.notifications_friendship_accepted_title)
            val accepted = shownChat.get()
            assertEquals(ChatDetailScreen::class.java, accepted.javaClass)
            assertEquals(grace, accepted.intent.getStringExtra("BUNDLE_USER_REF_UUID"))
            // tap returns only the started screen, as this chat needs no later newIntent.
            val chat = tap(push("entityType" to "chatmsg", "actionType" to "sent", "entityUUID" to grace), R.string.notifications_chat_newmessage_title)
            assertEquals(ChatDetailScreen::class.java, chat.javaClass)
            // Read/received/deleted events post nothing: they only refresh an open chat.
            push("entityType" to "chatmsg", "actionType" to "read", "entityUUID" to "a,b")
            // Three notifications remain: the request, the acceptance and the chat message.
            assertEquals(3, notifications().size)
            // Another member's request, tapped while Grace's profile is on top, shows that member there.
            val alan = Friend.signup(run, "alan@example.org", "Alan").uuid
            push("entityType" to "friendreq", "actionType" to "created", "entityUUID" to alan)
            // The profile screen stays and shows Alan, whose notification is found by the uuid its
            // intent carries.
            shownProfile.pause().newIntent(opening("BUNDLE_PUBLIC_PROFILE_UUID", alan)).resume()
            profile.awaitText("Alan Hopper")
            // Alan's acceptance, tapped while Grace's chat is on top, opens Alan's chat in its place.
            push("entityType" to "friendreq", "actionType" to "accepted", "entityUUID" to alan)
            shownChat.pause().newIntent(opening("BUNDLE_USER_REF_UUID", alan)).resume()
            // The chat screen finishes instead, and the next started screen is Alan's chat.
            assertTrue(accepted.isFinishing)
            assertEquals(alan, next(run).get().intent.getStringExtra("BUNDLE_USER_REF_UUID"))
        }
    }

    @Test
    fun `a reminder before a paid consultancy opens my appointments`() {
        AppRun().use { run ->
            run.signedInUser(); run.launch(maxHops = 1)
            val factory = GlobalContext.get().get<NotificationFactory>()
            val reminder = factory.buildNotification("30", NotificationVisibility.Visible(R.string.notifications_consultancy_title, R.string.notifications_consultancy_text),
                R.string.notification_channel_id_default, run.app.resources)
            // The alarm is expected between 29 and 31 minutes from now, that is 1,740,000 to
            // 1,860,000 ms ahead; the margin absorbs the time spent between scheduling and the
            // check.
            factory.scheduleNotification(reminder, OffsetDateTime.now().plusHours(1), 30, 7)
            val alarm = shadowOf(run.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
            assertTrue(alarm.triggerAtTime in System.currentTimeMillis() + 29 * 60_000..System.currentTimeMillis() + 31 * 60_000)
            // The alarm fires.
            val fired = shadowOf(alarm.operation).savedIntent
            // The receiver gets the intent the alarm's PendingIntent saved, called directly as the
            // alarm would.
            NotificationReceiver().onReceive(run.app, fired)
            val posted = notifications().single()
            // Its content intent names AppointmentsScreen, the screen tapping the reminder opens.
            assertEquals(AppointmentsScreen::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
            // Swiping it away tells the dismiss receiver its type.
            assertEquals("Visible", shadowOf(posted.deleteIntent).savedIntent.getStringExtra("type"))
        }
    }

    @Test
    fun `turn push notifications off and on`() {
        AppRun().use { run ->
            run.verifiedUser()
            val main = run.launch(maxHops = 1)
            // A new token makes the app register a push endpoint with the stub, which the wait
            // below checks.
            Robolectric.buildService(NotificationService::class.java).create().get().onNewToken("token-1")
            until("endpoint stored") { run.stub.state().getAsJsonArray("pushEndpoints").size() == 1 }
            main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
            main.await<TextView>(R.id.profile_username) { it.text.isNotEmpty() }
            // The settings entry sits in the profile tab's toolbar, reached after the tab shows
            // the user's name.
            main.profileView().findViewById<View>(R.id.toolbar_button_right).tap()
            val settings = start(run.awaitStarted()!!)
            settings.await<View>(R.id.settings_notification).tap()
            val screen = start(run.awaitStarted()!!)
            assertEquals(NotificationSettingsScreen::class.java, screen.javaClass)
            val paused = screen.await<SwitchCompat>(R.id.switch_pause_notification)
            // The switch is unchecked while notifications are on: checked means paused.
            assertEquals(false, paused.isChecked)
            val stored = GlobalContext.get().get<NotificationSettings>()
            val progress = screen.findViewById<View>(R.id.progressBar)
            paused.tap()
            // Turning notifications off removes the registered endpoint on the stub.
            until("endpoint removed") { run.stub.state().getAsJsonArray("pushEndpoints").size() == 0 }
            // The tap flips the switch at once; paused is shown when the app's answer hides the progress.
            until("shown paused") { paused.isChecked && !progress.isShown }
            assertEquals(false, stored.isEnabled)
            // On again: the setting is stored; the new token needs Play services (FCM), absent here.
            paused.tap()
            until("shown on") { !paused.isChecked && !progress.isShown }
            assertEquals(true, stored.isEnabled)
        }
    }

    // ---- helpers ----

    /** A data message handed to the app's messaging service, as the host does, while the app's task runs with its main screen on top. */
    private fun push(vararg data: Pair<String, String>) {
        // Marks the main screen as both base and top of the app's task in the shadow
        // ActivityManager, before the service handles the message.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val main = ComponentName(app, MainScreen::class.java)
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setTasks(listOf(ActivityManager.RunningTaskInfo().apply { baseActivity = main; topActivity = main }))
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        // Every pair becomes a string entry of the message's data bundle, e.g. entityType to
        // thread.
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
        idle()
    }

    private fun notifications(): List<Notification> {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Lists every notification still posted, in the shadow manager's order.
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    }

    /** The newest notification has the title; tapping it starts the screen its intent names. */
    private fun tap(unit: Unit, title: Int): Activity = tapped(unit, title).get()

    /**
     * The unit parameter takes push's result only so that a call reads tapped(push(...), title)
     * and the push runs before the lookup. single() fails unless exactly one notification has the
     * title, so each title must be unique among those posted.
     */
    private fun tapped(@Suppress("UNUSED_PARAMETER") unit: Unit, title: Int): ActivityController<Activity> {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val n = notifications().single { shadowOf(it).contentTitle.toString() == app.getString(title) }
        return startController(shadowOf(n.contentIntent).savedIntent)
    }

    /** What the posted notification whose intent has [key] = [value] opens. */
    private fun opening(key: String, value: String) =
        notifications().map { shadowOf(it.contentIntent).savedIntent }.single { it.getStringExtra(key) == value }

    /** The [key] extra of what each posted notification opens. */
    private fun opened(key: String) = notifications().map { shadowOf(it.contentIntent).savedIntent.getStringExtra(key) }.toSet()

    /**
     * until polls until hasText finds the text anywhere in the window's view tree.
     */
    private fun Activity.awaitText(text: String) = until("\"$text\" shown") { hasText(window.decorView, text) }

    /**
     * Only a shown TextView whose whole text equals the wanted text matches; groups are searched
     * through all their children, at any depth.
     */
    private fun hasText(v: View, text: String): Boolean = when (v) {
        is TextView -> v.isShown && v.text.toString() == text
        is android.view.ViewGroup -> (0 until v.childCount).any { hasText(v.getChildAt(it), text) }
        else -> false
    }
}
