/*
 * Runs the community features against the stub backend: forums, topics, threads and messages. Each
 * test checks what the screens show and what the stub stored. Helpers build on each other: member
 * signs a user up and verifies them, forum launches to the main screen and opens a forum from the
 * community tab, and topic and thread open the next levels. Each level can first seed records into
 * the stub with loadContent. Every started screen is built from the app's intent after its class
 * is checked. Waiting goes through await, which runs the main looper until a condition holds or
 * the timeout passes.
 */
package com.mi.great.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.mi.great.AppRun
import com.mi.great.R
import com.mi.great.data.UserRepository
import com.mi.great.features.user.EmailUserUseCase
import com.mi.great.features.MainScreen
import com.mi.great.features.community.ui.AddThreadScreen
import com.mi.great.features.community.ui.MessagesScreen
import com.mi.great.features.community.ui.ThreadsScreen
import com.mi.great.features.community.ui.TopicsScreen
import com.mi.great.features.friendship.ui.PublicProfileScreen
import com.mi.great.features.news.posts.ui.post.SharingChooser
import com.mi.great.jobs.NewsJobsTest.Companion.pull
import com.mi.great.jobs.NewsJobsTest.Companion.toBottom
import com.mi.great.util.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Community jobs, from the launcher through the screens, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {

    // ---- one test a job ----

    @Test
    fun `browse forums, open a forum's topics, a topic's threads and a thread's messages`() {
        AppRun().use { run ->
            val topics = forum(run, "Living in Italy")
            // The header and a Work topic row show that the forum loaded before Stay permits is
            // opened.
            await { topics.text(R.id.header_forum_name) == "Living in Italy" }
            await { rowWith(topics.list(R.id.topics_list_recyclerView), "Work") != null }
            val threads = open<ThreadsScreen>(run, topics.list(R.id.topics_list_recyclerView), "Stay permits")
            val messages = open<MessagesScreen>(run, threads.list(R.id.threads_list_recyclerView), "How long does a renewal take?")
            await { rowWith(messages.list(R.id.messages_list_recyclerView), "Ask at the post office for the receipt status.") != null }
            // The thread screen shows its title and author above the messages, and no
            // threads-loading error anywhere in its window.
            assertEquals("How long does a renewal take?", messages.text(R.id.thread_message_title))
            assertEquals("Amir K.", messages.text(R.id.thread_message_author_name))
            assertFalse(shows(messages.window.decorView, messages.getString(R.string.generic_error_loading_threads)))
        }
    }

    @Test
    fun `a forum that failed to load is loaded again with Retry`() {
        AppRun().use { run ->
            member(run)
            // The forum list loads while the stub runs, so only the topics screen's request meets
            // the stopped backend.
            val main = run.launch(maxHops = 1) as MainScreen
            idle()
            main.findViewById<View>(R.id.navigation_community).tap()
            await { main.findViewById<View>(R.id.forums_list_recyclerView) != null }
            await { rowWith(main.list(R.id.forums_list_recyclerView), "Living in Italy") != null }
            run.stub.stop()                                     // the connection drops
            val topics = open<TopicsScreen>(run, main.list(R.id.forums_list_recyclerView), "Living in Italy")
            // The failure shows a snackbar with an action. The stub restarts on port 18080, where
            // the app's requests go, before the action is tapped.
            await { topics.findViewById<View>(R.id.snackbar_action)?.isShown == true }
            run.stub.start(18080)
            topics.findViewById<View>(R.id.snackbar_action).tap()
            await { topics.text(R.id.header_forum_name) == "Living in Italy" }
        }
    }

    @Test
    fun `back on the community tab after loading more forums, the list starts again at the first forum`() {
        AppRun().use { run ->
            member(run)
            // Adds 21 forums. The awaits below expect a first page of 20, then 23 in all after a
            // scroll to the bottom, so two forums come from the stub's own content.
            seed(run, """"forums": [""" + (1..21).joinToString(",") { """{"uuid": "f-extra-$it", "title": "Extra forum $it",
                "description": "More", "country": "IT", "language": "it", "createdAt": "2021-01-10T09:00:00+01:00"}""" } + "]")
            val main = run.launch(maxHops = 1) as MainScreen
            idle()
            main.findViewById<View>(R.id.navigation_community).tap()
            // Looked up again on every call rather than held, so checks after switching tabs read
            // the list then in the layout.
            val forums = { main.findViewById<RecyclerView>(R.id.forums_list_recyclerView) }
            await { forums()?.adapter?.itemCount == 20 }
            main.findViewById<NestedScrollView>(R.id.forums_scroll_view).toBottom()
            await { forums().adapter!!.itemCount == 23 }
            main.findViewById<View>(R.id.navigation_news).tap()
            idle()
            // Back from the news tab returns to community, whose list must be back to the first
            // page of 20 with the first forum in it.
            main.onBackPressedDispatcher.onBackPressed()
            await { forums()?.adapter?.itemCount == 20 }
            await { rowWith(forums(), "Living in Italy") != null }
        }
    }

    @Test
    fun `a next page of threads or of messages that failed to load comes with the next scroll down`() {
        AppRun().use { run ->
            fun more(kind: String, parent: String, n: Int) = """"$kind": [""" + (1..n).joinToString(",") {
                """{"uuid": "$kind-$it", $parent, "title": "More $it", "content": "More $it", "createdAt": "2020-01-${"%02d".format(it)}T12:00:00+01:00"}"""
            } + "]"
            // 20 threads and 19 messages are seeded so that, with the topic's and the thread's own
            // items, each list holds 21: a first page of 20 and one item on page 2, the counts
            // nextPageAfterFailure awaits.
            seed(run, more("threads", """"topic": "tp-permits"""", 20) + "," + more("messages", """"thread": "th-renewal"""", 19))
            val topics = forum(run, "Living in Italy")
            val threads = open<ThreadsScreen>(run, topics.list(R.id.topics_list_recyclerView), "Stay permits")
            nextPageAfterFailure(run, threads, R.id.threads_list_recyclerView, R.id.threads_scroll_view)
            val messages = open<MessagesScreen>(run, threads.list(R.id.threads_list_recyclerView), "How long does a renewal take?")
            nextPageAfterFailure(run, messages, R.id.messages_list_recyclerView, R.id.messages_scroll_view)
        }
    }

    @Test
    fun `share a forum and a topic through the system chooser`() {
        AppRun().use { run ->
            val topics = forum(run, "Living in Italy")
            // The share icon is bound once the forum has loaded (before that there is nothing to share).
            topics.await<View>(R.id.share_icon_forum) { it.hasOnClickListeners() && topics.text(R.id.header_forum_name) == "Living in Italy" }.tap()
            // The forum's native share must carry its title and description; the same is then
            // checked for a topic on its threads screen, once the topic's description is visible.
            assertShared(run, topics, "Living in Italy", "Questions and advice about life in Italy")
            val threads = open<ThreadsScreen>(run, topics.list(R.id.topics_list_recyclerView), "Stay permits")
            threads.await<View>(R.id.share_icon_topic) { it.hasOnClickListeners() && shows(threads.window.decorView, "Applications, renewals, conversions") }.tap()
            assertShared(run, threads, "Stay permits", "Applications, renewals, conversions")
        }
    }

    @Test
    fun `follow a topic`() {
        AppRun().use { run ->
            val threads = topic(run, "Stay permits")
            threads.findViewById<View>(R.id.follow_element).tap()
            // Following stores a bookmark with _entity tp-permits and type topic, and the follow
            // invitation is then hidden.
            await { bookmarks(run).any { it["_entity"].asString == "tp-permits" && it["type"].asString == "topic" } }
            await { threads.findViewById<View>(R.id.include_enjoy_and_follow).visibility == View.GONE }
        }
    }

    @Test
    fun `start a new thread in a topic`() {
        AppRun().use { run ->
            val threads = publish(run, topic(run, "Stay permits"))
            await { rowWith(threads.list(R.id.threads_list_recyclerView), "Renewal in Milan") != null }
            val stored = threads(run).single { it["title"].asString == "Renewal in Milan" }
            assertEquals("Which office handles it?", stored["description"].asString)
            assertEquals("tp-permits", stored["_topic"].asString)
        }
    }

    @Test
    fun `after a new member's first thread, following the topic is offered once`() {
        AppRun().use { run ->
            val topic = topic(run, "Stay permits")
            GlobalContext.get().get<KeyValueStore>().putBoolean("NEVER_POSTED", true)   // as a sign-up on this device leaves it
            val threads = publish(run, topic)
            await { rowWith(threads.list(R.id.threads_list_recyclerView), "Renewal in Milan") != null }
            // getShownDialogs keeps every dialog shown during the test, so this counts how often
            // the follow offer appeared, not only the open ones.
            val asked = { ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.buttonSubmit) != null } }
            assertEquals(1, asked())
            val refresh = threads.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
            // After a pull to refresh finishes, the count is still 1: reloading the list does not
            // offer following again.
            refresh.pull()
            await { !refresh.isRefreshing }
            assertEquals(1, asked())
        }
    }

    @Test
    fun `edit and delete my thread from the topic's list`() {
        AppRun().use { run ->
            val threads = topic(run, "Stay permits", mine = true)
            val list = threads.list(R.id.threads_list_recyclerView)
            await { rowWith(list, "My question") != null }
            rowWith(list, "My question")!!.findViewById<View>(R.id.thread_menu).tap()
            // The menu, its edit item and the edit dialog are each read from the latest dialog
            // after idling the looper.
            dialog().findViewById<View>(R.id.thread_menu_edit).tap()
            dialog().findViewById<EditText>(R.id.threads_custom_dialog_edit).setText("Second words")
            dialog().findViewById<View>(R.id.threads_buttonSubmit).tap()
            await { threads(run).single { it["uuid"].asString == "th-mine" }["description"].asString == "Second words" }
            await { rowWith(list, "Second words") != null }

            // The row is found by its title again, because the edit changed only the description.
            rowWith(list, "My question")!!.findViewById<View>(R.id.thread_menu).tap()
            dialog().findViewById<View>(R.id.thread_menu_delete).tap()
            // Delete removes th-mine from the stub, and then its row from the list.
            await { threads(run).none { it["uuid"].asString == "th-mine" } }
            await { rowWith(list, "My question") == null }
        }
    }

    @Test
    fun `post a text and an image message in a thread`() {
        AppRun().use { run ->
            val messages = thread(run, "How long does a renewal take?")
            messages.findViewById<EditText>(R.id.message_add).setText("Mine took four months.")
            messages.findViewById<View>(R.id.leave_message).tap()
            await { rowWith(messages.list(R.id.messages_list_recyclerView), "Mine took four months.") != null }
            // The stub's last message of th-renewal is the one just sent.
            assertEquals("Mine took four months.", messages(run).last()["content"].asString)

            messages.findViewById<View>(R.id.message_upload_image).tap()
            // pickImage answers the picker at once. The stub then holds four messages for the
            // thread, the two posted here among them, and the last one's attachment points at an
            // uploaded file.
            pickImage(messages)
            await { messages(run).size == 4 }
            val image = messages(run).last()
            assertTrue(image["attachment"].asString.contains("/files/"))
            await { messages.list(R.id.messages_list_recyclerView).adapter!!.itemCount == 4 }
        }
    }

    @Test
    fun `reply to a message`() {
        AppRun().use { run ->
            val messages = thread(run, "How long does a renewal take?")
            val list = messages.list(R.id.messages_list_recyclerView)
            // Replying to the message whose uuid is m-1 opens a popup with its author's first
            // name. The message sent next is stored with _quoted set to m-1.
            rowWith(list, "Mine took about three months.")!!.findViewById<View>(R.id.reply).tap()
            await { messages.findViewById<View>(R.id.reply_popup_card_view).visibility == View.VISIBLE }
            assertEquals("Amir", messages.text(R.id.popup_replied_author))
            messages.findViewById<EditText>(R.id.message_add).setText("Thanks, that helps.")
            messages.findViewById<View>(R.id.leave_message).tap()
            // The guard skips messages whose content is absent or JSON null, since asString on a
            // JsonNull throws.
            await { messages(run).any { it["content"]?.takeIf { c -> !c.isJsonNull }?.asString == "Thanks, that helps." } }
            assertEquals("m-1", messages(run).last()["_quoted"].asString)
            await { rowWith(list, "Thanks, that helps.") != null }
        }
    }

    @Test
    fun `edit and delete my message`() {
        AppRun().use { run ->
            val messages = thread(run, "How long does a renewal take?", mine = true)
            val list = messages.list(R.id.messages_list_recyclerView)
            await { rowWith(list, "My first answer") != null }
            rowWith(list, "My first answer")!!.findViewById<View>(R.id.message_menu).tap()
            dialog().findViewById<View>(R.id.message_menu_edit).tap()
            dialog().findViewById<EditText>(R.id.messages_custom_dialog_edit).setText("My better answer")
            dialog().findViewById<View>(R.id.messages_buttonSubmit).tap()
            // The edit reaches the stub as m-mine's new content; the row is then looked up by the
            // new text, which is also the text the delete must remove.
            await { messages(run).single { it["uuid"].asString == "m-mine" }["content"].asString == "My better answer" }
            await { rowWith(list, "My better answer") != null }

            rowWith(list, "My better answer")!!.findViewById<View>(R.id.message_menu).tap()
            dialog().findViewById<View>(R.id.message_menu_delete).tap()
            await { messages(run).none { it["uuid"].asString == "m-mine" } }
            await { rowWith(list, "My better answer") == null }
        }
    }

    @Test
    fun `upvote and downvote a thread and a message`() {
        AppRun().use { run ->
            val messages = thread(run, "How long does a renewal take?")
            // votes maps the member's uuid and the item's id, joined by |, to upvote or downvote.
            val me = me(run)
            val thread = messages.findViewById<ImageView>(R.id.thread_message_upvote_card)
            thread.tap()
            // The first tap on the thread's icon stores upvote and shows the filled icon; a second
            // tap stores downvote and shows the outline icon again.
            await { votes(run)["$me|th-renewal"]?.asString == "upvote" && shadowOf(thread.drawable).createdFromResId == R.drawable.ic_upvote_filled }
            thread.tap()
            await { votes(run)["$me|th-renewal"]?.asString == "downvote" && shadowOf(thread.drawable).createdFromResId == R.drawable.ic_upvote }

            val row = rowWith(messages.list(R.id.messages_list_recyclerView), "Mine took about three months.")!!
            // Cleared, so the operation_executed toast checked next can only come from this tap.
            ShadowToast.reset()
            row.findViewById<View>(R.id.message_upvote).tap()
            await { votes(run)["$me|m-1"]?.asString == "upvote" && ShadowToast.getTextOfLatestToast() == messages.getString(R.string.operation_executed) }
            row.findViewById<View>(R.id.message_upvote).tap()
            await { votes(run)["$me|m-1"]?.asString == "downvote" }
        }
    }

    @Test
    fun `follow a thread`() {
        AppRun().use { run ->
            val messages = thread(run, "How long does a renewal take?")
            messages.findViewById<View>(R.id.follow_element).tap()
            await { bookmarks(run).any { it["_entity"].asString == "th-renewal" && it["type"].asString == "thread" } }
            await { messages.findViewById<View>(R.id.include_enjoy_and_follow).visibility == View.GONE }
        }
    }

    @Test
    fun `open a member's public profile from a message`() {
        AppRun().use { run ->
            member(run, "grace@example.org")
            GlobalContext.get().get<UserRepository>().updateName("Grace", "Hopper").blockingGet()
            val messages = thread(run, "How long does a renewal take?", by = uuidOf(run, "grace@example.org"))
            val row = rowWith(messages.list(R.id.messages_list_recyclerView), "Grace writes here")!!
            row.findViewById<View>(R.id.message_author_name).tap()
            // Tapping the author name starts PublicProfileScreen, which must show the name set
            // above.
            val profile = start<PublicProfileScreen>(run.awaitStarted()!!)
            await { shows(profile.window.decorView, "Grace Hopper") }
        }
    }

    // ---- the rules and error paths these jobs rest on ----

    @Test
    fun `a new thread with an empty field or a banned word is refused with its message and nothing is stored`() {
        AppRun().use { run ->
            val add = open<AddThreadScreen>(run, topic(run, "Stay permits").findViewById(R.id.thread_add_fab))
            add.findViewById<EditText>(R.id.add_thread_title).setText("Renewal in Milan")
            add.findViewById<View>(R.id.add_thread_publish).tap()
            await { shows(add.window.decorView, add.getString(R.string.threads_add_error)) }

            add.findViewById<EditText>(R.id.add_thread_body).setText("this is a badword here")
            add.findViewById<View>(R.id.add_thread_publish).tap()
            await { shows(add.window.decorView, add.getString(R.string.banned_words_error)) }
            assertTrue(threads(run).none { it["title"].asString == "Renewal in Milan" })
            assertFalse(add.isFinishing)
        }
    }

    @Test
    fun `an empty message or one with a banned word is refused with its message and nothing is stored`() {
        AppRun().use { run ->
            val messages = thread(run, "How long does a renewal take?")
            val before = messages(run).size
            messages.findViewById<View>(R.id.leave_message).tap()
            // With an empty field, the content_error toast is there right after the tap.
            assertEquals(messages.getString(R.string.content_error), ShadowToast.getTextOfLatestToast())
            messages.findViewById<EditText>(R.id.message_add).setText("what a badword")
            messages.findViewById<View>(R.id.leave_message).tap()
            await { ShadowToast.getTextOfLatestToast() == messages.getString(R.string.banned_words_error) }
            // Gives any send time to reach the stub before the count is compared.
            Thread.sleep(300)
            assertEquals(before, messages(run).size)
        }
    }

    @Test
    fun `the community tab shows only where Remote Config turns the community on`() {
        AppRun().use { run ->
            run.stub.loadContent("""{"remoteConfig": {"feature_community_enabled": "{\"default\": false, \"it_IT\": false, \"en_GB\": false, \"de_DE\": false}"}}""")
            run.signedInUser()
            val main = run.launch(maxHops = 1) as MainScreen
            idle()
            assertNull(main.findViewById<View>(R.id.navigation_community))
        }
    }

    // ---- helpers ----

    /** A member who signed up by email and verified the address (unverified ones are sent to the paywall). */
    private fun member(run: AppRun, email: String = "ada@example.org") {
        // Unlike AppRun.verifiedUser, this takes any email and matches only the first account's
        // id. It verifies with the emailSecret the stub keeps for that user.
        run.signedInUser(email)
        val secret = run.stub.users().single { it.getAsJsonArray("accounts")[0].asJsonObject["id"].asString == email }["emailSecret"].asString
        GlobalContext.get().get<EmailUserUseCase>().verifyEmail(secret).blockingGet()
    }

    private fun forum(run: AppRun, title: String): TopicsScreen {
        member(run)
        // A verified member's one hop from the splash screen is expected to be MainScreen; the
        // community tab is tapped once the looper has idled.
        val main = run.launch(maxHops = 1) as MainScreen
        idle()
        main.findViewById<View>(R.id.navigation_community).tap()
        await { main.findViewById<View>(R.id.forums_list_recyclerView) != null }
        return open(run, main.list(R.id.forums_list_recyclerView), title)
    }

    /** The topic's threads; with [mine], a thread of the signed-in user is there too. */
    private fun topic(run: AppRun, title: String, mine: Boolean = false): ThreadsScreen {
        val topics = forum(run, "Living in Italy")
        // Seeds after the forum is open but before the topic is, so the topic's first load
        // includes th-mine by me(run).
        if (mine) seed(run, """"threads": [{"uuid": "th-mine", "topic": "tp-permits", "title": "My question", "description": "First words",
            "_by": "${me(run)}", "createdAt": "2021-03-01T12:00:00+01:00"}]""")
        return open(run, topics.list(R.id.topics_list_recyclerView), title)
    }

    /** The thread's messages; with [mine] one of the signed-in user's, with [by] one of that member. */
    private fun thread(run: AppRun, title: String, mine: Boolean = false, by: String? = null): MessagesScreen {
        // Seeds after the topic screen opens, and before the thread it lists is opened.
        val threads = topic(run, "Stay permits")
        if (mine) seed(run, """"messages": [{"uuid": "m-mine", "thread": "th-renewal", "content": "My first answer", "_by": "${me(run)}",
            "createdAt": "2021-03-01T12:00:00+01:00"}]""")
        if (by != null) seed(run, """"messages": [{"uuid": "m-other", "thread": "th-renewal", "content": "Grace writes here", "_by": "$by",
            "createdAt": "2021-03-01T12:00:00+01:00"}]""")
        val messages = open<MessagesScreen>(run, threads.list(R.id.threads_list_recyclerView), title)
        // Returns only once one of the thread's own messages is listed, so callers start with the
        // first page on screen.
        await { rowWith(messages.list(R.id.messages_list_recyclerView), "Mine took about three months.") != null }
        return messages
    }

    /** Publishes the thread "Renewal in Milan" from [topic]; the topic screen the app opens next. */
    private fun publish(run: AppRun, topic: ThreadsScreen): ThreadsScreen {
        val add = open<AddThreadScreen>(run, topic.findViewById(R.id.thread_add_fab))
        add.findViewById<EditText>(R.id.add_thread_title).setText("Renewal in Milan")
        add.findViewById<EditText>(R.id.add_thread_body).setText("Which office handles it?")
        add.findViewById<View>(R.id.add_thread_publish).tap()
        // After a publish the app starts a topic screen, and start checks that it is
        // ThreadsScreen.
        return start(run.awaitStarted()!!)
    }

    /**
     * Callers pass one or more key and array fragments; the braces make them one JSON object for
     * loadContent.
     */
    private fun seed(run: AppRun, json: String) = run.stub.loadContent("{$json}")

    /** Page 2 of the list fails while the backend is down; the next scroll down loads it. */
    private fun nextPageAfterFailure(run: AppRun, screen: Activity, list: Int, scroll: Int) {
        // Waits for page 1 of 20, then stops the stub so that scrolling to the bottom asks for
        // page 2, fails and shows a snackbar. After the restart, the view scrolls to the top and
        // back to the bottom, a new scroll down that loads page 2 and brings the count to 21.
        await { screen.list(list).adapter?.itemCount == 20 }
        run.stub.stop()
        screen.findViewById<NestedScrollView>(scroll).toBottom()
        await { screen.findViewById<View>(R.id.snackbar_action)?.isShown == true }
        run.stub.start(18080)
        screen.findViewById<NestedScrollView>(scroll).apply { scrollTo(0, 0); toBottom() }
        await { screen.list(list).adapter?.itemCount == 21 }
    }

    private fun me(run: AppRun) = uuidOf(run, "ada@example.org")
    /**
     * Finds a user by the first account's id; single fails when no user, or more than one,
     * matches.
     */
    private fun uuidOf(run: AppRun, email: String) =
        run.stub.users().single { it.getAsJsonArray("accounts")[0].asJsonObject["id"].asString == email }["uuid"].asString
    private fun threads(run: AppRun) = run.stub.state().getAsJsonArray("threads").map { it.asJsonObject }
    /**
     * The stub keeps a stored message's thread in _thread, while seeded records name it thread.
     */
    private fun messages(run: AppRun) = run.stub.state().getAsJsonArray("messages").map { it.asJsonObject }
        .filter { it["_thread"].asString == "th-renewal" }
    private fun bookmarks(run: AppRun) = run.stub.state().getAsJsonArray("bookmarks").map { it.asJsonObject }
    /**
     * Keyed by member uuid and item id joined by |, as the votes test reads it.
     */
    private fun votes(run: AppRun): JsonObject = run.stub.state().getAsJsonObject("votes")

    /** Taps the native choice of [activity]'s sharing sheet; the chooser's text carries the item and the app's store link. */
    private fun assertShared(run: AppRun, activity: Activity, title: String, description: String) {
        // A mail app on the device takes shared text.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "Compose" } })
        val fragments = (activity as AppCompatActivity).supportFragmentManager
        var sheet: Dialog? = null
        // Waits until the SharingChooser's dialog fragment is added under its tag and its dialog
        // is showing.
        await { sheet = (fragments.findFragmentByTag(SharingChooser.Launcher.TAG_SHARING_CHOOSER) as? DialogFragment)?.dialog; sheet?.isShowing == true }
        sheet!!.findViewById<View>(R.id.sharing_menu_native).tap()
        // The native option starts a system chooser wrapping ACTION_SEND. Its subject is the
        // title; its text is the description, a blank line, the download_our_app string and the
        // app's store address.
        val chooser = run.awaitStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("$description\n\n${activity.getString(R.string.download_our_app)}\nhttps://play.google.com/store/apps/details?id=com.mi.great",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Answers the picker the screen started with a small PNG from the app's cache, as the system would. */
    private fun pickImage(activity: Activity) {
        val file = File(activity.cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // No chooser or crop is involved: the pending start for result is answered at once with
        // RESULT_OK and a file Uri of a 4 by 4 PNG.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Idles first so a dialog opened by the last tap is shown; fails if no dialog has been shown.
     */
    private fun dialog(): Dialog { idle(); return ShadowDialog.getLatestDialog()!! }

    private inline fun <reified A : Activity> open(run: AppRun, list: RecyclerView, text: String): A {
        // Waits for the row, taps it, and builds the activity the tap starts, which must be of
        // type A.
        await { rowWith(list, text) != null }
        rowWith(list, text)!!.tap()
        return start(run.awaitStarted()!!)
    }

    private inline fun <reified A : Activity> open(run: AppRun, button: View): A {
        // Waits until the button has a click listener, since tapping before it is bound starts
        // nothing.
        await { button.hasOnClickListeners() }
        button.tap()
        return start(run.awaitStarted()!!)
    }

    private inline fun <reified A : Activity> start(intent: Intent): A {
        // Fails unless the intent targets A; setup then takes the activity to a resumed, visible
        // state.
        assertEquals(A::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private fun Activity.list(id: Int): RecyclerView = findViewById(id)
    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The row (item view) of [list] that shows [text] somewhere in it. */
    private fun rowWith(list: RecyclerView, text: String): View? {
        idle()
        // An exact width of 1080 and an unspecified height let the list lay out rows beyond a
        // screen's height. Positions with no view holder are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (shows(row, text)) return row
        }
        return null
    }

    /**
     * Searches the whole tree for a shown TextView whose text equals text exactly; buttons and
     * edit fields count as TextViews, and other leaf views never match.
     */
    private fun shows(v: View, text: String): Boolean = when (v) {
        is TextView -> v.text.toString() == text && v.isShown
        is ViewGroup -> (0 until v.childCount).any { shows(v.getChildAt(it), text) }
        else -> false
    }

    /**
     * Runs every task due now on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each round runs the main looper through 100 ms of its clock and sleeps 20 ms for background
     * threads. The test fails with timed out waiting once timeout has passed with the condition
     * still false.
     */
    private fun await(timeout: Duration = Duration.ofSeconds(15), condition: () -> Boolean) {
        val end = System.nanoTime() + timeout.toNanos()
        while (!condition()) {
            assertTrue("timed out waiting", System.nanoTime() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
