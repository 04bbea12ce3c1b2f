/*
 * Drives the app end to end under Robolectric through the profile tab, settings, saved items and
 * identity documents, each test inside its own AppRun whose stub backend's JSON state is read back
 * to check what the app sent. Tests reach their screen through profile or settings, which sign a
 * user in unless told not to, launch MainScreen and select the profile tab. Each screen the app
 * starts is brought up by passing the intent from awaitStarted to start. Picture flows go through
 * pickPicture, which plays the gallery picker, its chooser and the cropper in turn and hands each
 * result back up.
 */
package com.mi.great.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.mi.great.AppRun
import com.mi.great.R
import com.mi.great.data.UserRepository
import com.mi.great.features.settings.SettingsScreen
import com.mi.great.ui.GalleryPicker
import com.mi.great.features.notifications.NotificationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.junit.Test
import org.junit.runner.RunWith
import com.yalantis.ucrop.UCropActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowActivity
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.features.onboarding.OnboardingScreen
import com.mi.great.features.localesetting.LocaleSettingAdapter
import java.io.File

/** Profile, bookmarks, documents, settings. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    @Test
    fun `view my profile`() {
        AppRun().use { run ->
            val main = profile(run)
            // await returns only once the view is shown, so the name check also waits for the
            // profile to load.
            assertEquals("Ada Lovelace", main.await<TextView>(R.id.profile_username).text.toString())
            // No payment method stored: the "add a payment method" section shows.
            main.await<View>(R.id.payment_method_section)
        }
    }

    @Test
    fun `change my name and phone`() {
        AppRun().use { run ->
            val main = profile(run)
            // Waits for the loaded name so the edit starts from the stored user and not from an
            // empty field.
            main.await<TextView>(R.id.profile_username) { it.text.isNotEmpty() }
            main.findViewById<View>(R.id.profile_modify_name).tap()
            // The extra spaces are deliberate: the test expects the first word as firstname, the
            // rest joined by single spaces as lastname ("Brewster Hopper"), and the label to show
            // "Grace Brewster Hopper".
            main.findViewById<TextView>(R.id.profile_username).text = "  Grace   Brewster Hopper "
            main.findViewById<View>(R.id.profile_save_name).tap()
            // Polls the stub because the save is asynchronous; the null-safe get lets the wait go
            // on while the field is absent.
            until("name stored") { me(run).get("firstname")?.asString == "Grace" }
            assertEquals("Brewster Hopper", me(run).get("lastname").asString)
            main.await<TextView>(R.id.profile_username) { it.text.toString() == "Grace Brewster Hopper" }

            main.findViewById<View>(R.id.profile_modify_phone).tap()
            main.findViewById<TextView>(R.id.profile_phone_number).text = "+39 333 1234567"
            main.findViewById<View>(R.id.profile_save_phone).tap()
            // A stored JSON null is skipped, since Gson's asString throws on JsonNull.
            until("phone stored") { me(run).get("phone")?.takeIf { !it.isJsonNull }?.asString == "+39 333 1234567" }
            main.await<TextView>(R.id.profile_phone_number) { it.text.toString() == "+39 333 1234567" }

            // A change that doesn't reach the backend shows an error and leaves me signed in.
            run.stub.stop()
            // Clears earlier toasts so only a toast raised by this failing save can satisfy the
            // wait below.
            ShadowToast.reset()
            main.findViewById<View>(R.id.profile_modify_name).tap()
            main.findViewById<TextView>(R.id.profile_username).text = "Ada Lovelace"
            main.findViewById<View>(R.id.profile_save_name).tap()
            until("error shown") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.network_error) }
            // The stub is brought back on port 18080 once the error has shown, so the rest of the
            // run has a backend again.
            run.stub.start(18080)
            // The user is still held by the repository, so a failed save does not sign the user
            // out.
            assertTrue(GlobalContext.get().get<UserRepository>().observeUser().blockingFirst().isDefined())
            assertFalse(main.isFinishing)
        }
    }

    @Test
    fun `a phone number not in international format shows an error and sends nothing`() {
        AppRun().use { run ->
            val main = profile(run)
            main.await<TextView>(R.id.profile_username) { it.text.isNotEmpty() }
            // A string snapshot of the whole stored user; comparing it afterwards proves that no
            // field changed.
            val before = me(run).toString()
            main.findViewById<View>(R.id.profile_modify_phone).tap()
            main.findViewById<TextView>(R.id.profile_phone_number).text = "0039 333 1234567"
            main.findViewById<View>(R.id.profile_save_phone).tap()
            // The test expects this rejected number to raise the same network_error toast as a
            // backend failure.
            until("error shown") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.network_error) }
            assertEquals(before, me(run).toString())
        }
    }

    @Test
    fun `change my profile picture`() {
        AppRun().use { run ->
            val main = profile(run)
            main.await<TextView>(R.id.profile_username) { it.text.isNotEmpty() }
            main.findViewById<View>(R.id.profile_image).tap()
            pickPicture(run, main)
            // The picture upload and the user update happen after the crop, so the wait covers
            // both.
            until("picture stored") { me(run).get("profilePic")?.takeIf { !it.isJsonNull } != null }
            // The newest entry in the stub's files list is taken as the picture just uploaded.
            val file = run.stub.state().getAsJsonArray("files").last().asJsonObject
            assertTrue(me(run).get("profilePic").asString.endsWith(file.get("uuid").asString))
        }
    }

    @Test
    fun `open settings and read about us`() {
        AppRun().use { run ->
            val main = profile(run)
            main.await<TextView>(R.id.profile_username) { it.text.isNotEmpty() }
            // The settings icon is looked up inside the profile fragment's view, not through the
            // activity.
            main.profileView().findViewById<View>(R.id.toolbar_button_right).tap()
            // awaitStarted gives the intent the profile asked for, and start creates and resumes
            // that activity as the system would.
            val settings = start(run.awaitStarted()!!)
            assertEquals(SettingsScreen::class.java, settings.javaClass)
            settings.await<View>(R.id.settings_logOut)
            settings.findViewById<View>(R.id.settings_about).tap()
            val about = start(run.awaitStarted()!!)
            assertTrue(about.await<TextView>(R.id.about_us_description).text.isNotEmpty())
        }
    }

    @Test
    fun `change languages and countries of interest`() {
        AppRun().use { run ->
            val settings = settings(run)
            settings.findViewById<View>(R.id.settings_language_and_localization).tap()
            val locale = start(run.awaitStarted()!!)
            // More than one row is required because the second country is toggled below; a single
            // row would make row(…, 1) time out.
            val languages = locale.await<RecyclerView>(R.id.locale_spoken_languages_rv) { it.adapter!!.itemCount > 1 }
            val countries = locale.await<RecyclerView>(R.id.locale_country_of_interest_rv) { it.adapter!!.itemCount > 1 }
            // Lets pending main-looper work settle before the chips are tapped.
            idle()
            // Toggle the first language and the second country.
            val language = languages.toggle(0)
            val country = countries.toggle(1)
            locale.findViewById<View>(R.id.locale_proceed_button).tap()
            // The toast marks the moment the update has reached the backend, so the stored user
            // can be read at once.
            until("profile updated") { ShadowToast.getTextOfLatestToast() == locale.getString(R.string.profile_updated) }
            val stored = me(run)
            assertEquals(language.second, stored.getAsJsonArray("languages").any { it.asString == language.first })
            assertEquals(country.second, stored.getAsJsonArray("countries").any { it.asString == country.first })
        }
    }

    @Test
    fun `request a password change`() {
        AppRun().use { run ->
            run.verifiedUser()
            // signIn is false because verifiedUser has already set up the account for this test.
            val settings = settings(run, signIn = false)
            settings.await<View>(R.id.settings_password_change).tap()
            until("request sent") { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.settings_pass_change_request_successful) }
            // A resetSecret that is present and not JSON null shows the request reached the stub;
            // a missing field gives null, which fails the == false check.
            assertTrue(run.stub.state().getAsJsonArray("users").single().asJsonObject.get("resetSecret")?.isJsonNull == false)
        }
    }

    @Test
    fun `log out`() {
        AppRun().use { run ->
            run.verifiedUser()
            val settings = settings(run, signIn = false)
            // This device is registered for pushes.
            Robolectric.buildService(NotificationService::class.java).create().get().onNewToken("token-1")
            until("push endpoint stored") { run.stub.state().getAsJsonArray("pushEndpoints").size() == 1 }
            settings.findViewById<View>(R.id.settings_logOut).tap()
            // The log-out button opens a dialog; the latest dialog is taken as that confirmation
            // sheet.
            val sheet = ShadowDialog.getLatestDialog()
            assertTrue(sheet.isShowing)
            sheet.findViewById<View>(R.id.settings_logout).tap()
            val next = run.awaitStarted()!!
            // Only the class name is compared because awaitStarted returns an intent, not a
            // running activity.
            assertEquals(OnboardingScreen::class.java.name, next.component!!.className)
            assertTrue(settings.isFinishing)
            // Logging out deletes the push endpoint registered above.
            assertEquals(0, run.stub.state().getAsJsonArray("pushEndpoints").size())
            // The stored session is gone: the next start goes to the welcome screen.
            assertEquals(OnboardingScreen::class.java, run.launch(maxHops = 1).javaClass)
        }
    }

    @Test
    @Config(qualifiers = "h720dp") // a phone's height: on Robolectric's default 470dp the profile's header leaves the tabs no room
    fun `see my saved threads, topics and posts`() {
        AppRun().use { run ->
            run.signedInUser()
            // The bookmarks are made through the API as this user, so the tabs must load them from
            // the backend.
            val ada = Friend.login("Ada", "ada@example.org")
            ada.call("PUT", "v1/threads/th-renewal/bookmarks", "{}")
            ada.call("PUT", "v1/topics/tp-permits/bookmarks", "{}")
            ada.call("PUT", "v1/posts/p0000000-0000-4000-8000-000000000001/bookmark", "{}")
            // maxHops = 1 lands on MainScreen, since the signed-in user skips the welcome flow.
            val main = run.launch(maxHops = 1)
            main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
            val pager = main.await<androidx.viewpager.widget.ViewPager>(R.id.profile_viewpager)
            val tabs = main.profileView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.profile_sliding_tabs)
            val shown = listOf(R.string.profile_tab_savedthreads to "How long does a renewal take?",
                R.string.profile_tab_savedtopics to "Stay permits", R.string.profile_tab_savedposts to "New rules for seasonal work")
            // Each pair couples a tab's label with the one title its page must list, in tab order.
            shown.forEachIndexed { tab, (label, title) ->
                tabs.getTabAt(tab)!!.select()
                assertEquals(main.getString(label), tabs.getTabAt(tab)!!.text.toString())
                // The page in view (pages lie side by side, one pager width apart) lists the saved item.
                until("tab $tab shows \"$title\"") {
                    // A pager lays out pages one width apart, so tab 2 on a 1080-pixel pager sits
                    // at left 2160; singleOrNull yields null while zero or several pages match,
                    // and the poll keeps going.
                    val page = (0 until pager.childCount).map { pager.getChildAt(it) }.singleOrNull { it.left == tab * pager.width }
                    val list = page?.findViewById<RecyclerView>(R.id.bookmarked_posts_recycler_view)
                    // Exactly one bookmark per tab, and its row's title must be the one expected.
                    list?.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.news_title)?.text?.toString() == title
                }
            }
        }
    }

    @Test
    fun `upload an identity document and see its status`() {
        AppRun().use { run ->
            run.verifiedUser()
            val settings = settings(run, signIn = false)
            settings.findViewById<View>(R.id.settings_personal_data).tap()
            val documents = start(run.awaitStarted()!!)
            // The same TextView acts as the upload button and later shows the uploaded state.
            val upload = documents.await<TextView>(R.id.upload_personal_id)
            upload.tap()
            pickPicture(run, documents)
            until("uploaded shown") { upload.text.toString() == documents.getString(R.string.personal_data_document_uploaded) }
            val stored = run.stub.state().getAsJsonArray("documents").single().asJsonObject
            assertEquals("personal-id", stored.get("type").asString)
            // The document's _file must name the newest stored file, tying the document to this
            // upload.
            assertEquals(run.stub.state().getAsJsonArray("files").last().asJsonObject.get("uuid").asString, stored.get("_file").asString)

            // Another picture for the same document replaces it.
            val files = run.stub.state().getAsJsonArray("files").size()
            upload.tap()
            pickPicture(run, documents)
            until("the second picture stored") { run.stub.state().getAsJsonArray("files").size() == files + 1 }
            until("the document points at it") {
                val state = run.stub.state()
                state.getAsJsonArray("documents").single().asJsonObject.get("_file").asString ==
                    state.getAsJsonArray("files").last().asJsonObject.get("uuid").asString
            }
        }
    }

    // ---- helpers ----

    /** The gallery picker the caller just started: the user picks a picture, the cropper crops it, the caller gets the result. */
    private fun pickPicture(run: AppRun, caller: Activity) {
        // This pops the next activity the caller started for a result, so the caller must have
        // just started the picker and nothing after it.
        val pick = shadowOf(caller).nextStartedActivityForResult
        assertEquals(GalleryPicker::class.java.name, pick.intent.component!!.className)
        // The picker is built from the caller's own intent, so it sees the same extras the app
        // set.
        val picker = Robolectric.buildActivity(GalleryPicker::class.java, pick.intent).setup().get()
        val chooser = shadowOf(picker).nextStartedActivityForResult
        // The chooser's result carries an 800×600 PNG as if the user had picked it from a gallery.
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(png(caller, 800, 600)))
        var crop: ShadowActivity.IntentForResult? = null
        // The picture is decoded in the background, so other screens' starts may come first.
        until("crop started") {
            // nextStartedActivityForResult removes each intent it returns, so starts other than
            // the cropper are dropped on every poll until the cropper's intent turns up.
            crop = shadowOf(picker).nextStartedActivityForResult?.takeIf { it.intent.component?.className == UCropActivity::class.java.name }
            crop != null
        }
        @Suppress("UNCHECKED_CAST")
        val cropper = Robolectric.buildActivity(Class.forName(crop!!.intent.component!!.className) as Class<Activity>, crop!!.intent).setup().get()
        // The cropper finishes on its own once the crop is done, which sets its result.
        until("cropped") { cropper.isFinishing }
        // The cropper's result goes back to the picker under the intent the picker used to start
        // it, so the picker can match the request.
        shadowOf(picker).receiveResult(crop!!.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        assertTrue(picker.isFinishing)
        // The picker's final result reaches the caller keyed by the original pick intent, which
        // starts the caller's upload.
        shadowOf(caller).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Main → profile tab → settings icon → SettingsScreen, its account shown. */
    private fun settings(run: AppRun, signIn: Boolean = true): Activity {
        // Tests that already set up a user through verifiedUser pass false, so no second sign-in
        // is done.
        if (signIn) run.signedInUser()
        val main = run.launch(maxHops = 1)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        // A non-empty name means the profile has loaded before the settings icon is tapped.
        main.await<TextView>(R.id.profile_username) { it.text.isNotEmpty() }
        main.profileView().findViewById<View>(R.id.toolbar_button_right).tap()
        val settings = start(run.awaitStarted()!!)
        assertEquals(SettingsScreen::class.java, settings.javaClass)
        // The log-out row's appearance is the sign that settings has finished showing the account.
        settings.await<View>(R.id.settings_logOut)
        return settings
    }

    /** Taps a locale chip; returns its code and whether it is now selected. */
    private fun RecyclerView.toggle(i: Int): Pair<String, Boolean> {
        // The cast holds only for the locale screen's lists, whose adapter is a
        // LocaleSettingAdapter.
        val chips = adapter as LocaleSettingAdapter
        val before = chips.getSelectedCodes().toSet()
        row(this, i).findViewById<View>(R.id.clsection_button_tb).tap()
        val after = chips.getSelectedCodes().toSet()
        // The symmetric difference of the selected codes before and after must be exactly one
        // code; single throws if the tap changed none or more than one.
        val code = ((before - after) + (after - before)).single()
        // Membership in the after set gives the new state: true if the tap selected the chip,
        // false if it cleared it.
        return code to (code in after)
    }

    /** A signed-in user on MainScreen who taps the profile tab. */
    private fun profile(run: AppRun): Activity {
        run.signedInUser()
        // Nothing here waits for the tab's content; callers await the views they need.
        val main = run.launch(maxHops = 1)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        return main
    }

    /**
     * single fails unless the stub holds exactly one user, so every test that reads the user must
     * create only one.
     */
    private fun me(run: AppRun): JsonObject = run.stub.users().single()

    /** A picture in the app's cache dir, as a gallery would hand it over. */
    private fun png(activity: Activity, w: Int, h: Int): Uri {
        // The fixed name means each call overwrites the previous picture in the cache dir.
        val file = File(activity.cacheDir, "gallery.png")
        // A bitmap of one solid colour is enough, because the tests check only where the file ends
        // up and not its pixels.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff3366cc.toInt()) }
        // use closes the stream even if compress throws, so the file is complete before its Uri is
        // handed over.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}

/** The profile tab's own views (MainScreen's toolbar has ids of the same name). */
internal fun Activity.profileView(): View =
    (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.first { it is com.mi.great.features.profile.ProfileScreen }.requireView()
