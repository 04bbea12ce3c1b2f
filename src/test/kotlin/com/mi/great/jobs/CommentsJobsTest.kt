/*
 * Drives the comments screen of a news post from the launcher. Each test opens an AppRun, may have
 * another member comment first through direct HTTP calls to the stub backend, then signs in a
 * verified user. It reaches the comments through the main screen and the first news post. Checks
 * read both the list on screen and the stub's stored comments for the SEASONAL post. Every
 * activity the app starts is built by hand from the intent awaitStarted returns. Picker and crop
 * results are handed back with receiveResult in the order the system would deliver them.
 */
package com.mi.great.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mi.great.AppRun
import com.mi.great.R
import com.mi.great.features.news.comments.ui.CommentsScreen
import com.mi.great.features.news.pages.ui.NewsPageScreen
import com.mi.great.jobs.NewsJobsTest.Companion.SEASONAL
import com.mi.great.jobs.NewsJobsTest.Companion.await
import com.mi.great.jobs.NewsJobsTest.Companion.count
import com.mi.great.jobs.NewsJobsTest.Companion.page
import com.mi.great.jobs.NewsJobsTest.Companion.poll
import com.mi.great.jobs.NewsJobsTest.Companion.rowText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Comments on a post. */
@RunWith(RobolectricTestRunner::class)
class CommentsJobsTest {

    @Test
    fun `read the comments of a post and comment with text`() {
        // The other member comments before the user signs in, so the comment is on the backend
        // when the screen loads its first page, and the list starts with exactly one row.
        AppRun().use { run ->
            otherUserComments("Where is the office?")
            run.verifiedUser()
            val comments = openComments(run)
            val list = comments.await<RecyclerView>(R.id.comments_recycler_view) { it.count() == 1 }
            assertEquals("Where is the office?", list.rowText(0, R.id.comment_body))
            assertEquals("Bob Builder", list.rowText(0, R.id.comment_author_name))

            comments.findViewById<EditText>(R.id.comment_add).setText("In the town hall")
            comments.findViewById<View>(R.id.leave_comment).tap()
            // The same RecyclerView is awaited again until it has two rows; the new comment is row
            // 1, after the earlier one, the same order stored() gives by createdAt.
            comments.await<RecyclerView>(R.id.comments_recycler_view) { it.count() == 2 }
            assertEquals("In the town hall", list.rowText(1, R.id.comment_body))
            // A comment that was sent clears the input field.
            assertEquals("", comments.findViewById<EditText>(R.id.comment_add).text.toString())
            assertEquals(listOf("Where is the office?", "In the town hall"), stored(run).map { it["content"].asString })
        }
    }

    @Test
    fun `an empty comment and one with a banned word are refused and send nothing`() {
        AppRun().use { run ->
            run.verifiedUser()
            val comments = openComments(run)
            comments.await<RecyclerView>(R.id.comments_recycler_view) { it.adapter != null }   // the first page arrived
            // With the field empty, the content_error toast is already the latest toast right
            // after the tap, without running the looper.
            comments.findViewById<View>(R.id.leave_comment).tap()
            assertEquals(comments.getString(R.string.content_error), ShadowToast.getTextOfLatestToast())

            comments.findViewById<EditText>(R.id.comment_add).setText("What a BadWord office")
            comments.findViewById<View>(R.id.leave_comment).tap()
            // The banned-word refusal needs the looper, so the test polls for its toast. It then
            // idles five more times to give any send a chance. After that it checks that the stub
            // stored nothing and that the text stayed in the field.
            poll { ShadowToast.getTextOfLatestToast() == comments.getString(R.string.banned_words_error) }
            repeat(5) { idle() }
            assertEquals(0, stored(run).size)
            assertEquals("What a BadWord office", comments.findViewById<EditText>(R.id.comment_add).text.toString())
        }
    }

    @Test
    fun `comment with an image picked from the gallery`() {
        AppRun().use { run ->
            run.verifiedUser()
            val comments = openComments(run)
            comments.await<RecyclerView>(R.id.comments_recycler_view) { it.adapter != null }   // the first page arrived
            // The upload icon starts the app's own picker activity, which in turn starts the
            // system chooser. The test answers the chooser with a 40 by 30 PNG from the cache dir.
            // The picker then starts a crop screen, whose result goes back to the picker, and the
            // picker's result goes back to the comments screen.
            comments.findViewById<View>(R.id.upload_image_in_comment).tap()
            val pickerIntent = run.awaitStarted()!!
            val picker = start(pickerIntent)
            // the system's image chooser answers with a picture the user picked
            val chooser = run.awaitStarted()!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val png = File(comments.cacheDir, "picked.png").apply {
                outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
            // the crop screen, then the picker, hand their results back as the system would
            val crop = run.awaitStarted()!!
            returnResult(picker, crop, start(crop))
            poll { picker.isFinishing }
            shadowOf(comments).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

            poll { stored(run).size == 1 }
            val comment = stored(run)[0]
            // The stub records uploads in files; exactly one must have role user, and the
            // comment's attachment must end with /files/ and that file's uuid.
            val uploaded = run.stub.state().getAsJsonArray("files").map { it as JsonObject }.single { it["role"].asString == "user" }
            assertTrue(comment["attachment"].asString.endsWith("/files/" + uploaded["uuid"].asString))
            comments.await<RecyclerView>(R.id.comments_recycler_view) { it.count() == 1 }
        }
    }

    @Test
    fun `edit, upvote and delete my comment`() {
        AppRun().use { run ->
            run.verifiedUser()
            val comments = openComments(run)
            comments.await<RecyclerView>(R.id.comments_recycler_view) { it.adapter != null }   // the first page arrived
            comments.findViewById<EditText>(R.id.comment_add).setText("First thought")
            comments.findViewById<View>(R.id.leave_comment).tap()
            val list = comments.await<RecyclerView>(R.id.comments_recycler_view) { it.count() == 1 }
            val uuid = stored(run).single()["uuid"].asString

            row(list, 0).findViewById<View>(R.id.comment_upvote).tap()
            // The stub keeps each upvote as a string ending in |comment| and the comment's uuid.
            poll { run.stub.state().getAsJsonArray("upvotes").any { it.asString.endsWith("|comment|$uuid") } }

            menu(list, 0)
            sheet(R.id.comments_menu_edit).tap()
            // Edit opens a dialog that is then the latest one, so its field and submit button are
            // read from there.
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.comments_custom_dialog_edit).setText("Second thought")
            dialog.findViewById<View>(R.id.buttonSubmit).tap()
            // The stub is polled first, then the list must show the new text in its only row.
            poll { stored(run).single()["content"].asString == "Second thought" }
            comments.await<RecyclerView>(R.id.comments_recycler_view) { it.count() == 1 && it.rowText(0, R.id.comment_body) == "Second thought" }

            menu(list, 0)
            sheet(R.id.comments_menu_delete).tap()
            // Delete empties both the stub's comments for the post and the list.
            poll { stored(run).isEmpty() }
            comments.await<RecyclerView>(R.id.comments_recycler_view) { it.count() == 0 }
        }
    }

    @Test
    fun `an upvoted comment keeps its count when its row is bound again`() {
        AppRun().use { run ->
            otherUserComments(*Array(10) { "Tip ${it + 1}" })
            run.verifiedUser()
            val list = openComments(run).await<RecyclerView>(R.id.comments_recycler_view) { it.count() == 10 }
            row(list, 0).findViewById<View>(R.id.comment_upvote).tap()
            poll { run.stub.state().getAsJsonArray("upvotes").any { it.asString.contains("|comment|") } }
            // Row 0 is bound again after moving to row 9 and back, and must still show the count
            // of 1 from the upvote.
            row(list, 9); row(list, 0)   // scrolled away and back
            assertEquals("1", row(list, 0).findViewById<TextView>(R.id.upvote_num).text.toString())
        }
    }

    @Test
    fun `report another member's comment by mail`() {
        AppRun().use { run ->
            val bob = otherUserComments("Rude words")
            run.verifiedUser()
            val comments = openComments(run)
            val list = comments.await<RecyclerView>(R.id.comments_recycler_view) { it.count() == 1 }
            menu(list, 0)
            // For another member's comment the edit item is hidden. The report item starts a
            // chooser around an ACTION_SENDTO mailto intent, and its text must carry the comment's
            // uuid and the author's uuid that otherUserComments returned.
            assertEquals(View.GONE, sheet(R.id.comments_menu_edit).visibility)
            sheet(R.id.comments_menu_inappropriate).tap()
            val chooser = run.awaitStarted()!!
            val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            assertEquals("mailto", mail.data!!.scheme)
            val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
            assertTrue(text, text.contains(stored(run).single()["uuid"].asString) && text.contains(bob))
        }
    }

    // ---- shared steps ----

    private fun openComments(run: AppRun): Activity {
        // For a verified user, one hop from the splash screen is expected to reach the main
        // screen. The news list must show three posts before the first one is opened.
        val main = run.launch(maxHops = 1) as FragmentActivity
        val list = main.page<NewsPageScreen>().await<RecyclerView>(R.id.news_recycler_view) { it.count() == 3 }
        row(list, 0).tap()
        val post = start(run.awaitStarted()!!)
        post.await<View>(R.id.news_detail_read_comments_button).tap()
        val intent = run.awaitStarted()!!
        // The post's read-comments button must start CommentsScreen before it is built.
        assertEquals(CommentsScreen::class.java.name, intent.component!!.className)
        return start(intent)
    }

    private fun menu(list: RecyclerView, position: Int) {
        // Idling after the tap lets the row's bottom sheet show before sheet() looks it up.
        row(list, position).findViewById<View>(R.id.comment_menu).tap()
        idle()
    }

    /**
     * Reads whichever dialog was shown last, so it is used right after menu().
     */
    private fun sheet(id: Int): TextView = ShadowDialog.getLatestDialog().findViewById(id)

    /** What the system does when the started activity finishes: its result goes back to the caller. */
    private fun returnResult(caller: Activity, request: Intent, started: Activity) {
        // Waits until the started activity is finishing, so its result code and intent are the
        // ones it set.
        poll { started.isFinishing }
        shadowOf(caller).receiveResult(request, shadowOf(started).resultCode, shadowOf(started).resultIntent)
    }

    /**
     * Only comments on the SEASONAL post, ordered by comparing their createdAt strings.
     */
    private fun stored(run: AppRun) = run.stub.state().getAsJsonArray("comments").map { it as JsonObject }
        .filter { it["_post"].asString == SEASONAL }.sortedBy { it["createdAt"].asString }

    /** Another member (Bob) comments on the first news post through the backend; returns Bob's uuid. */
    private fun otherUserComments(vararg texts: String): String {
        // Signs up through the API; the x-token header of the answer authorises the comment calls,
        // and the uuid in the body is returned. The texts go into the JSON as they are, so they
        // must need no escaping.
        val signup = call("v1/auth/signup", null,
            """{"type":"email","id":"bob@example.org","passphrase":"Secret-pass2","firstname":"Bob","lastname":"Builder","languages":["en"],"countries":["it"]}""")
        texts.forEach { call("v1/posts/$SEASONAL/comments", signup.first, """{"content":"$it"}""") }
        return JsonParser.parseString(signup.second).asJsonObject["uuid"].asString
    }

    /**
     * POSTs body as JSON to the stub on port 18080 with the key from MIGREAT_API_KEY. It fails the
     * test unless the status is 200, and it returns the x-token header, possibly null, with the
     * response body.
     */
    private fun call(path: String, token: String?, body: String): Pair<String?, String> {
        val c = URL("http://127.0.0.1:18080/api/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("x-api-key", System.getenv("MIGREAT_API_KEY"))
        if (token != null) c.setRequestProperty("authorization", token)
        c.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, c.responseCode)
        return c.getHeaderField("x-token") to c.inputStream.bufferedReader().readText()
    }
}
