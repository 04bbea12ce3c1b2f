/*
 * Robolectric tests drive the app's friendship and chat screens while other users act on the stub
 * backend directly over HTTP through Friend. Each test opens an AppRun, seeds the device user, has
 * Friend instances sign up and send requests or messages, then walks from the main screen to the
 * chat list, a profile or a chat. Each test checks both what the screens show and what the stub's
 * state records. Waiting is done by polling conditions with until and await, except for one fixed
 * sleep that gives a request time to arrive if one were sent. Lookups of the device user go by
 * first name Ada, so me only finds someone after signedIn or verifiedUser has run.
 */
package com.mi.great.jobs

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mi.great.AppRun
import com.mi.great.R
import com.mi.great.features.friendship.ui.ChatDetailScreen
import com.mi.great.features.friendship.ui.ChatListScreen
import com.mi.great.features.friendship.ui.PublicProfileScreen
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Friends and chat. */
@RunWith(RobolectricTestRunner::class)
class FriendsJobsTest {

    @Test
    fun `see my chats and friends`() {
        // use closes the run when the block ends, also when an assertion inside it throws.
        AppRun().use { run ->
            val main = signedIn(run)
            val grace = Friend.signup(run, "grace@example.org", "Grace")
            // The request goes to the device user's profile uuid, so it becomes the first chat
            // row; the row shows a full name because Friend.signup gives every friend the last
            // name Hopper.
            grace.call("POST", "v1/public-profiles/${me(run)}/friend-requests", """{"message":"Hi"}""")
            val chats = chatList(main, run)
            val row = chats.row(0)
            assertEquals("Grace Hopper", row.findViewById<TextView>(R.id.chat_author_name).text.toString())
            // While a request is pending, the row's last-message line shows the request-received
            // string instead of chat text.
            assertEquals(chats.getString(R.string.friendship_request_received), row.findViewById<TextView>(R.id.chat_last_message).text.toString())
        }
    }

    @Test
    fun `send a friend request`() {
        AppRun().use { run ->
            run.verifiedUser()
            val main = run.launch(maxHops = 1)
            val grace = Friend.signup(run, "grace@example.org", "Grace")
            // The profile is opened straight from its own intent, with Grace's uuid, without going
            // through the chat list.
            val profile = start(PublicProfileScreen.createOpenIntent(main, grace.uuid))
            // Waiting for the name first means the add-friend tap lands on a profile that has
            // finished loading.
            profile.await<TextView>(R.id.public_profile_username) { it.text.toString() == "Grace Hopper" }
            profile.await<View>(R.id.public_profile_add_friend).tap()
            // The toast is the screen's sign that the request went out; the stub state is read
            // only after it appears.
            until("request sent") { ShadowToast.getTextOfLatestToast() == profile.getString(R.string.friendship_request_sent) }
            // single() fails if the tap stored no friendship or more than one, so a doubled
            // request also fails the test.
            val request = run.stub.state().getAsJsonArray("friendships").single().asJsonObject
            // The stored message is the app's default request text from resources, since nothing
            // was typed.
            assertEquals(listOf(me(run), grace.uuid, "pending", profile.getString(R.string.friendship_request_message)),
                listOf("from", "to", "status", "message").map { request.get(it).asString })
        }
    }

    @Test
    fun `accept one friend request, deny one and block one`() {
        AppRun().use { run ->
            val main = signedIn(run)
            // Three friends, each with their own email; all share the last name Hopper, so rows
            // are told apart by first name.
            val friends = listOf("Grace", "Alan", "Edsger").map { Friend.signup(run, "${it.lowercase()}@example.org", it) }
            friends.forEach { it.call("POST", "v1/public-profiles/${me(run)}/friend-requests", """{"message":"Hi"}""") }
            val chats = chatList(main, run)
            // Each friend is paired with the profile button that answers their request.
            val answers = mapOf("Grace" to R.id.public_profile_friendship_accept, "Alan" to R.id.public_profile_friendship_reject,
                "Edsger" to R.id.public_profile_friendship_block)
            for ((name, button) in answers) {
                // Rows are matched by name prefix over the first three positions, not by index, so
                // the test does not depend on list order; single fails if none or two rows match.
                val row = (0 until 3).map { chats.row(it) }.single { it.findViewById<TextView>(R.id.chat_author_name).text.startsWith(name) }
                row.tap()
                // The tapped row starts an intent, which is built into the activity checked to be
                // the profile screen.
                val profile = start(run.awaitStarted()!!)
                assertEquals(PublicProfileScreen::class.java, profile.javaClass)
                profile.await<View>(button).tap()
                // Answered: the request buttons go.
                until("$name answered") { !profile.findViewById<View>(R.id.public_profile_friendship_buttons).isShown }
            }
            // Keyed by the sender's name; each friend sent one request, and single throws if a
            // sender is not one of the three.
            val status = run.stub.state().getAsJsonArray("friendships").associate { f ->
                val from = f.asJsonObject.get("from").asString
                friends.single { it.uuid == from }.name to f.asJsonObject.get("status").asString
            }
            assertEquals(mapOf("Grace" to "accepted", "Alan" to "denied", "Edsger" to "blocked"), status)
        }
    }

    @Test
    fun `chat with a friend`() {
        AppRun().use { run ->
            val main = signedIn(run)
            // befriended leaves an accepted friendship, which gives the chat list a row to open.
            val grace = befriended(run)
            // Grace posts the message as herself, so it arrives as received, addressed to the
            // device user.
            grace.call("POST", "v1/public-profiles/${me(run)}/chat-messages", """{"content":"How are you?"}""")
            val chat = openChat(main, run)
            val list = chat.await<RecyclerView>(R.id.chat_detail_rv) { it.adapter!!.itemCount == 1 }
            assertEquals("How are you?", list.text(0))
            // Shown: the message is marked received, then read, and the chat reloaded (a reload asked for while one
            // runs is dropped, so a reply sent during that reload would not show until the next one).
            until("marked read") { messages(run).any { it.get("content").asString == "How are you?" && it.get("status").asString == "read" } }
            chat.settled()

            chat.findViewById<TextView>(R.id.chat_detail_add).text = "Fine, thanks"
            chat.findViewById<View>(R.id.leave_chat_message).tap()
            // Position 0 holds the reply, so the newest message is at the top of the list.
            until("reply shown") { list.adapter!!.itemCount == 2 && list.text(0) == "Fine, thanks" }
            val reply = messages(run).single { it.get("content").asString == "Fine, thanks" }
            // The stub must record the reply from the device user to Grace, not the other way
            // round.
            assertEquals(listOf(me(run), grace.uuid), listOf(reply.get("from").asString, reply.get("to").asString))
        }
    }

    @Test
    fun `an empty chat message shows an error and sends nothing`() {
        AppRun().use { run ->
            val main = signedIn(run)
            befriended(run)
            val chat = openChat(main, run)
            // The empty-state layout shows the chat has loaded with no messages before anything is
            // typed.
            chat.await<View>(R.id.chat_detail_empty_layout_message)
            val before = messages(run).size
            // Only spaces, which the screen must treat as empty.
            chat.findViewById<TextView>(R.id.chat_detail_add).text = "   "
            chat.findViewById<View>(R.id.leave_chat_message).tap()
            idle()
            // idle lets the tap's handler run, so the error toast is already the latest one.
            assertEquals(chat.getString(R.string.content_error), ShadowToast.getTextOfLatestToast())
            // The fixed pause gives any send time to reach the stub; the unchanged count then
            // shows nothing was stored.
            Thread.sleep(300)
            assertEquals(before, messages(run).size)
        }
    }

    @Test
    fun `delete my chat message`() {
        AppRun().use { run ->
            val main = signedIn(run)
            val grace = befriended(run)
            grace.call("POST", "v1/public-profiles/${me(run)}/chat-messages", """{"content":"Hello Ada"}""")
            val chat = openChat(main, run)
            val list = chat.await<RecyclerView>(R.id.chat_detail_rv) { it.adapter!!.itemCount == 1 }
            until("marked read") { messages(run).any { it.get("content").asString == "Hello Ada" && it.get("status").asString == "read" } }
            chat.settled()
            chat.findViewById<TextView>(R.id.chat_detail_add).text = "Sent by mistake"
            chat.findViewById<View>(R.id.leave_chat_message).tap()
            until("sent") { list.adapter!!.itemCount == 2 && list.text(0) == "Sent by mistake" }
            chat.settled()

            // A long press on the newest row, the device user's own message, opens a bottom sheet
            // with the delete action.
            row(list, 0).findViewById<View>(R.id.chat_detail_item).performLongClick()
            val sheet = ShadowDialog.getLatestDialog()
            assertTrue(sheet.isShowing)
            sheet.findViewById<View>(R.id.comments_menu_delete).tap()
            // The stub drops the message first; the screen reloads after, so the two waits run in
            // that order.
            until("deleted") { messages(run).none { it.get("content").asString == "Sent by mistake" } }
            until("gone from the screen") { list.adapter!!.itemCount == 1 && list.text(0) == "Hello Ada" }
        }
    }

    // ---- helpers ----

    private fun signedIn(run: AppRun): Activity {
        // Seeds a signed-in user on the stub, then starts the app from its launcher.
        run.signedInUser()
        return run.launch(maxHops = 1)
    }

    /**
     * Finds the device user as the single stub user with first name Ada; throws if there is none
     * or more than one.
     */
    private fun me(run: AppRun) = run.stub.users().single { it.get("firstname").asString == "Ada" }.get("uuid").asString

    /**
     * Reads the stub state afresh on every call, so polling conditions built on it see new
     * messages.
     */
    private fun messages(run: AppRun): List<JsonObject> = run.stub.state().getAsJsonArray("chatMessages").map { it.asJsonObject }

    /** Ada (through her account on the stub) asked Grace for friendship and Grace accepted. */
    private fun befriended(run: AppRun): Friend {
        val grace = Friend.signup(run, "grace@example.org", "Grace")
        // The request is sent from the device user's own account over HTTP, so this only works if
        // that account's passphrase is the one Friend.login sends.
        Friend.login("Ada", "ada@example.org").call("POST", "v1/public-profiles/${grace.uuid}/friend-requests", """{"message":"Hi"}""")
        // Grace accepts through her friends endpoint, which turns the friendship's status to
        // accepted.
        grace.call("PATCH", "v1/me/friends/${me(run)}/accept")
        return grace
    }

    /** Main → procedures tab → chats card → ChatListScreen with its first page shown. */
    private fun chatList(main: Activity, run: AppRun): Activity {
        // Taps the chats card on the procedures tab of the main screen.
        procedures(main, R.id.chats_card).tap()
        val chats = start(run.awaitStarted()!!)
        assertEquals(ChatListScreen::class.java, chats.javaClass)
        // Waits for at least one row, so callers can read row 0; a list that stays empty times out
        // here.
        chats.await<RecyclerView>(R.id.chat_list_rv) { it.adapter!!.itemCount > 0 }
        return chats
    }

    private fun openChat(main: Activity, run: AppRun): Activity {
        // With a single friend, row 0 is that friend's chat.
        chatList(main, run).row(0).tap()
        val chat = start(run.awaitStarted()!!)
        assertEquals(ChatDetailScreen::class.java, chat.javaClass)
        return chat
    }

    /** The chat's reloads are over (one asked for while another runs is dropped, so the tests act only then). */
    private fun Activity.settled() = until("chat reloaded") { !findViewById<View>(R.id.chatMessagesProgressBar).isShown }

    private fun Activity.row(i: Int): View = row(findViewById(R.id.chat_list_rv), i)

    /**
     * Idling first lets the adapter's latest update be bound before the row's text is read.
     */
    private fun RecyclerView.text(i: Int): String {
        idle()
        return row(this, i).findViewById<TextView>(R.id.chat_message_text).text.toString()
    }
}

/** Another user, acting on the stub's HTTP API as their own app would. */
internal class Friend(val name: String, val uuid: String, val token: String) {
    /**
     * Sends an authenticated JSON call as this user and returns the response body. Without a body,
     * GET and DELETE send none while other methods send an empty JSON object, since OkHttp rejects
     * a body on GET and requires one on POST, PUT and PATCH. Any status outside 2xx throws an
     * AssertionError carrying the method, path, code and body, so a failing setup step stops the
     * test with the server's answer.
     */
    fun call(method: String, path: String, body: String? = null): String {
        val req = Request.Builder().url("http://127.0.0.1:18080/api/$path")
            .header("x-api-key", System.getenv("MIGREAT_API_KEY")).header("authorization", token)
            .method(method, (body ?: "{}".takeIf { method != "GET" && method != "DELETE" })?.toRequestBody("application/json".toMediaType())).build()
        http.newCall(req).execute().use { r ->
            val text = r.body!!.string()
            if (!r.isSuccessful) throw AssertionError("$method $path: ${r.code} $text")
            return text
        }
    }

    companion object {
        /**
         * One client shared by every Friend, so connections are reused across calls.
         */
        val http = OkHttpClient()
        /**
         * Signs up with a fixed passphrase, last name Hopper, language en and country it; the
         * returned Friend carries the new uuid and token.
         */
        fun signup(run: AppRun, email: String, name: String) = auth("signup", name,
            """{"type":"email","id":"$email","passphrase":"Secret-pass1","firstname":"$name","lastname":"Hopper","languages":["en"],"countries":["it"]}""")

        fun login(name: String, email: String) = auth("login", name, """{"type":"email","id":"$email","passphrase":"Secret-pass1"}""")

        /**
         * Posts to the auth endpoint and builds a Friend from the uuid in the JSON body and the
         * token in the x-token header, which the !! requires to be present.
         */
        private fun auth(what: String, name: String, body: String): Friend {
            val req = Request.Builder().url("http://127.0.0.1:18080/api/v1/auth/$what")
                .header("x-api-key", System.getenv("MIGREAT_API_KEY"))
                .post(body.toRequestBody("application/json".toMediaType())).build()
            http.newCall(req).execute().use { r ->
                val user = JsonParser.parseString(r.body!!.string()).asJsonObject
                return Friend(name, user.get("uuid").asString, r.header("x-token")!!)
            }
        }
    }
}

