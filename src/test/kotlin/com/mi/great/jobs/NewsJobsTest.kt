/*
 * Drives the news part of the app end to end under Robolectric: each test opens an AppRun, seeds
 * the stub server with posts and a user, launches the main screen, then taps views and waits on
 * them. Results are checked in two places, the screens and the stub's stored state. The
 * companion's helpers do the waiting: poll repeats a check with idle() in between until it holds
 * or its time runs out, and await, page and sheetView build on it to find a view, a pager page or
 * a bottom-sheet view once shown. List rows are read through rowView, which lays the list out
 * first so the asked row has a view holder.
 */
package com.mi.great.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.mi.great.AppRun
import com.mi.great.R
import com.mi.great.features.news.pages.ui.GuidesPageScreen
import com.mi.great.features.news.pages.ui.NewAndGuidesPageScreen
import com.mi.great.features.news.pages.ui.NewsPageScreen
import com.mi.great.features.news.posts.ui.post.PostScreen
import com.mi.great.features.news.posts.ui.posts.PostsScreen
import com.mi.great.features.search.ui.search.SearchScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** News and guides, posts, search. Comments: CommentsJobsTest. */
@RunWith(RobolectricTestRunner::class)
class NewsJobsTest {

    @Test
    fun `browse the news feed with refresh and load more, then the guides`() {
        AppRun().use { run ->
            run.stub.loadContent(morePosts(22))
            run.signedInUser()
            val main = run.launch(maxHops = 1) as FragmentActivity
            val news = main.page<NewsPageScreen>()
            // Page 1 holds 20 of the 25 posts, which are the 22 extras plus the 3 seed posts a
            // fresh feed shows (see openFirstPost). Newest first, Extra news 22, dated 2022-01-22,
            // heads it.
            val list = news.await<RecyclerView>(R.id.news_recycler_view) { it.count() == 20 }
            assertEquals("Extra news 22", list.rowText(0, R.id.news_title))
            // the featured section: the seed's featured news (its featured guide belongs to the guides page)
            val featured = news.await<RecyclerView>(R.id.news_featured)
            assertEquals(listOf("New rules for seasonal work"), featured.texts(R.id.news_title))

            // pull to refresh: a post published meanwhile comes first
            run.stub.loadContent(morePosts(23, from = 23))
            // Only post 23 is added, dated a day after post 22, so after the refresh it must take
            // row 0.
            news.requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).pull()
            news.await<RecyclerView>(R.id.news_recycler_view) { it.rowText(0, R.id.news_title) == "Extra news 23" }

            // scrolling to the bottom loads page 2
            news.requireView().findViewById<NestedScrollView>(R.id.news_scroll_view).toBottom()
            // 26 rows is every post: 23 extras plus the 3 seed posts, so page 2 adds the 6 beyond
            // the first 20.
            news.await<RecyclerView>(R.id.news_recycler_view) { it.count() == 26 }

            // pull to refresh after load more: page 1 anew, with a post published meanwhile
            run.stub.loadContent(morePosts(24, from = 24))
            news.requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).pull()
            // A refresh drops the loaded page 2: the list is back to 20 rows although 27 posts
            // exist, and post 24 is first.
            news.await<RecyclerView>(R.id.news_recycler_view) { it.count() == 20 && it.rowText(0, R.id.news_title) == "Extra news 24" }

            main.findViewById<View>(R.id.guides_action).tap()
            val guides = main.page<GuidesPageScreen>()
            // The guides page is another fragment type, found the same way, and reuses the list id
            // news_recycler_view.
            val guideList = guides.await<RecyclerView>(R.id.news_recycler_view) { it.count() == 2 }
            assertEquals("How to renew your stay permit", guideList.rowText(0, R.id.news_title))
        }
    }

    @Test
    fun `read a post, upvote and bookmark it, then take both back`() {
        AppRun().use { run ->
            run.verifiedUser()
            val post = openFirstPost(run)
            assertEquals("New rules for seasonal work", post.await<TextView>(R.id.news_detail_title).text.toString())
            // Opening the post leaves a record under postViews in the stub's state, keyed by the
            // post's uuid; poll waits for it to appear.
            poll { run.stub.state().getAsJsonObject("postViews").has(SEASONAL) }

            post.findViewById<View>(R.id.news_detail_upvote_card).tap()
            post.findViewById<View>(R.id.news_detail_bookmark_card).tap()
            poll { run.upvoted("post", SEASONAL) && run.bookmarked(SEASONAL) }
            assertEquals("1", post.findViewById<TextView>(R.id.news_detail_upvote_num).text.toString())

            // The bottom bar's buttons act on the same upvote and bookmark as the cards in the
            // post body, so tapping them takes both back and the count goes from 1 to 0.
            post.findViewById<View>(R.id.bottom_bar_upvote).tap()
            post.findViewById<View>(R.id.bottom_bar_bookmark).tap()
            poll { !run.upvoted("post", SEASONAL) && !run.bookmarked(SEASONAL) }
            assertEquals("0", post.findViewById<TextView>(R.id.news_detail_upvote_num).text.toString())
        }
    }

    @Test
    fun `upvote and bookmark a post from the feed`() {
        AppRun().use { run ->
            run.verifiedUser()
            val main = run.launch(maxHops = 1) as FragmentActivity
            val list = main.page<NewsPageScreen>().await<RecyclerView>(R.id.news_recycler_view) { it.count() == 3 }
            // Row 0 of the seed feed is the SEASONAL post, as the poll below checks after the
            // taps.
            val row = row(list, 0)
            row.findViewById<View>(R.id.upvote_card).tap()
            row.findViewById<View>(R.id.bookmark_card).tap()
            poll { run.upvoted("post", SEASONAL) && run.bookmarked(SEASONAL) }
            // The row's own bookmark count shows 1 once the bookmark is stored.
            assertEquals("1", row.findViewById<TextView>(R.id.bookmark_num).text.toString())
        }
    }

    @Test
    fun `share a post through the system chooser and to Facebook`() {
        AppRun().use { run ->
            run.verifiedUser()
            val post = openFirstPost(run)
            post.await<TextView>(R.id.news_detail_title)
            // Registers an activity for plain-text ACTION_SEND with the shadow package manager, so
            // resolving a share intent finds a target under Robolectric.
            val mailApp = Intent(Intent.ACTION_SEND).setType("text/plain")
            shadowOf(post.packageManager).addResolveInfoForIntent(mailApp, android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "org.example.mail"; name = "Send" }
            })

            post.findViewById<View>(R.id.news_detail_share_card).tap()
            idle()
            sheetView(post, R.id.sharing_menu_native).tap()
            val chooser = run.awaitStarted()!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser carries the actual share intent as EXTRA_INTENT, which is where its
            // subject and text are read from.
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("New rules for seasonal work", share.getStringExtra(Intent.EXTRA_SUBJECT))
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://example.invalid/posts/1"))

            // Facebook: with no Facebook app installed the SDK's share dialog opens its web feed dialog
            // (FacebookActivity) for the post's link; Facebook's servers are not reached from here.
            sheetView(post, R.id.sharing_menu_facebook).tap()
            val facebook = run.awaitStarted()!!
            assertEquals(com.facebook.FacebookActivity::class.java.name, facebook.component!!.className)
            // NativeProtocol unpacks the web dialog's action and parameters from the started
            // intent; a feed dialog holds the shared URL under the key link.
            val dialog = com.facebook.internal.NativeProtocol.getMethodArgumentsFromIntent(facebook)!!
            assertEquals("feed", dialog.getString(com.facebook.internal.NativeProtocol.WEB_DIALOG_ACTION))
            assertEquals("https://example.invalid/posts/1",
                dialog.getBundle(com.facebook.internal.NativeProtocol.WEB_DIALOG_PARAMS)!!.getString("link"))
        }
    }

    @Test
    fun `see the posts of a category and open a related post`() {
        AppRun().use { run ->
            // "Permit renewals" (news) gets a related post of its category ("How to renew..." is a guide).
            run.stub.loadContent("""{"posts":[{"uuid":"p-more-permits","type":"news","title":"Permits at the post office","coverImage":"{{baseUrl}}/files/seed-cover","createdAt":"2021-01-01T10:00:00+01:00","categories":["cat-permits"]}]}""")
            run.verifiedUser()
            val main = run.launch(maxHops = 1) as FragmentActivity
            // 4 rows: the 3 seed posts plus the added one; row 1 is the renewals post.
            val list = main.page<NewsPageScreen>().await<RecyclerView>(R.id.news_recycler_view) { it.count() == 4 }
            row(list, 1).tap()
            val post = start(run.awaitStarted()!!)
            assertEquals("Permit renewals: longer office hours", post.await<TextView>(R.id.news_detail_title).text.toString())

            // The related list holds the one other news post of the same category, since the guide
            // of that category is left out.
            val related = post.await<RecyclerView>(R.id.news_detail_related_news) { it.count() == 1 }
            row(related, 0).tap()
            val relatedIntent = run.awaitStarted()!!
            assertEquals(PostScreen::class.java.name, relatedIntent.component!!.className)
            assertEquals("Permits at the post office", start(relatedIntent).await<TextView>(R.id.news_detail_title).text.toString())

            // The post's category chip opens PostsScreen for that category, which lists both posts
            // tagged cat-permits, in the order asserted below.
            val chips = post.await<RecyclerView>(R.id.categories_list) { it.count() == 1 }
            row(chips, 0).findViewById<View>(R.id.category_name).tap()
            val categoryIntent = run.awaitStarted()!!
            assertEquals(PostsScreen::class.java.name, categoryIntent.component!!.className)
            val filtered = start(categoryIntent).await<RecyclerView>(R.id.news_recycler_view) { it.count() == 2 }
            assertEquals(listOf("Permit renewals: longer office hours", "Permits at the post office"),
                (0..1).map { filtered.rowText(it, R.id.news_title) })
        }
    }

    @Test
    fun `an upvote and a bookmark in a category's list keep their counts when the row is bound again`() {
        AppRun().use { run ->
            run.stub.loadContent("""{"posts":[""" + (1..10).joinToString(",") {
                """{"uuid":"p-permits-$it","type":"news","title":"Permits $it","coverImage":"{{baseUrl}}/files/seed-cover","createdAt":"2020-01-${"%02d".format(it)}T10:00:00+01:00","categories":["cat-permits"]}"""
            } + "]}")
            run.verifiedUser()
            val main = run.launch(maxHops = 1) as FragmentActivity
            // 13 rows are the 3 seed posts plus the 10 added; row 1 is again the renewals post,
            // which the tap opens.
            row(main.page<NewsPageScreen>().await<RecyclerView>(R.id.news_recycler_view) { it.count() == 13 }, 1).tap()
            val post = start(run.awaitStarted()!!)
            row(post.await<RecyclerView>(R.id.categories_list) { it.count() == 1 }, 0).findViewById<View>(R.id.category_name).tap()
            // 11 rows: the 10 added posts and the renewals post share cat-permits. Row 0 is the
            // renewals post, as the poll on RENEWALS confirms.
            val filtered = start(run.awaitStarted()!!).await<RecyclerView>(R.id.news_recycler_view) { it.count() == 11 }
            row(filtered, 0).findViewById<View>(R.id.upvote_card).tap()
            row(filtered, 0).findViewById<View>(R.id.bookmark_card).tap()
            poll { run.upvoted("post", RENEWALS) && run.bookmarked(RENEWALS) }
            // Each lookup measures and lays out the list again, so row 0 is read after rows 5 and
            // 10 have been asked for.
            listOf(5, 10, 0).forEach { row(filtered, it) }   // scrolled away and back
            // Both counts must still read 1 when row 0's holder is read anew.
            assertEquals(listOf("1", "1"), listOf(R.id.upvote_num, R.id.bookmark_num).map { row(filtered, 0).findViewById<TextView>(it).text.toString() })
        }
    }

    @Test
    fun `an empty feed leads to the languages and countries, which fill it`() {
        AppRun().use { run ->
            val french = (1..3).joinToString(",") { """{"uuid":"p0000000-0000-4000-8000-00000000000$it","languages":["fr"]}""" }
            run.stub.loadContent("""{"posts":[$french]}""")
            run.signedInUser()
            val main = run.launch(maxHops = 1) as FragmentActivity
            val news = main.page<NewsPageScreen>()
            news.await<View>(R.id.empty_layout_cta).tap()
            val locale = start(run.awaitStarted()!!)
            assertEquals("com.mi.great.features.localesetting.ExistingUserLocaleScreen", locale.javaClass.name)
            val languages = locale.await<RecyclerView>(R.id.locale_spoken_languages_rv) { it.count() > 0 }
            // Picks the first button whose label starts with fr, in any case; with no such label
            // indexOfFirst gives -1 and rowView fails on the missing holder.
            val fr = languages.texts(R.id.clsection_button_tb).indexOfFirst { it.lowercase().startsWith("fr") }
            languages.rowView(fr).findViewById<View>(R.id.clsection_button_tb).tap()
            locale.findViewById<View>(R.id.locale_proceed_button).tap()
            // single() fails unless the stub holds exactly one user; the poll ends once that
            // user's languages include fr.
            poll { run.stub.users().single()["languages"].asJsonArray.any { it.asString == "fr" } }
            // Leaving the locale screen returns to the main screen, whose feed is then pulled to
            // reload with the new language.
            locale.onBackPressed()

            news.requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).pull()
            news.await<RecyclerView>(R.id.news_recycler_view) { it.count() == 3 }
        }
    }

    @Test
    fun `search everything by keyword, then only guides`() {
        AppRun().use { run ->
            run.signedInUser()
            val main = run.launch(maxHops = 1) as FragmentActivity
            main.page<NewsPageScreen>().await<RecyclerView>(R.id.news_recycler_view) { it.count() == 3 }
            // The search button sits in the toolbar of the news-and-guides container, found among
            // the fragments like the pages.
            main.page<NewAndGuidesPageScreen>().requireView().findViewById<View>(R.id.toolbar_button_right).tap()
            val searchIntent = run.awaitStarted()!!
            assertEquals(SearchScreen::class.java.name, searchIntent.component!!.className)
            val search = start(searchIntent)

            search.findViewById<TextView>(R.id.search_text).text = "permit"
            // a topic and a thread of the forums match too, listed before the news and guides
            search.await<RecyclerView>(R.id.searched_news_recycler_view) {
                // Only news and guides are compared here: the list must hold exactly these two
                // titles in this order.
                it.texts(R.id.news_title) == listOf("Permit renewals: longer office hours", "How to renew your stay permit")
            }

            // Seven section chips are shown; tapping the one at index 2 narrows the results to the
            // single guide.
            val chips = search.await<RecyclerView>(R.id.search_selector_rv) { it.count() == 7 }
            row(chips, 2).findViewById<View>(R.id.searchsection_button_tb).tap()
            val guides = search.await<RecyclerView>(R.id.searched_news_recycler_view) { it.count() == 1 }
            assertEquals("How to renew your stay permit", guides.rowText(0, R.id.news_title))
        }
    }

    @Test
    fun `searching with an empty field shows its message and sends nothing`() {
        AppRun().use { run ->
            run.signedInUser()
            val main = run.launch(maxHops = 1) as FragmentActivity
            main.page<NewsPageScreen>().await<RecyclerView>(R.id.news_recycler_view) { it.count() == 3 }
            main.page<NewAndGuidesPageScreen>().requireView().findViewById<View>(R.id.toolbar_button_right).tap()
            val search = start(run.awaitStarted()!!)
            // The find button is tapped with the search field left untouched.
            search.findViewById<View>(R.id.search_find_keyword).tap()
            idle()
            assertEquals(search.getString(R.string.content_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            // Ten more idle rounds give any pending work time to fill the list before it is
            // checked to be still empty.
            repeat(10) { idle() }
            assertEquals(0, search.findViewById<RecyclerView>(R.id.searched_news_recycler_view).count())
        }
    }

    // ---- shared steps ----

    private fun openFirstPost(run: AppRun): Activity {
        // Launches the main screen, waits for the 3 seed rows, taps row 0, checks that it started
        // PostScreen and returns the activity start makes from that intent.
        val main = run.launch(maxHops = 1) as FragmentActivity
        val list = main.page<NewsPageScreen>().await<RecyclerView>(R.id.news_recycler_view) { it.count() == 3 }
        row(list, 0).tap()
        val intent = run.awaitStarted()!!
        assertEquals(PostScreen::class.java.name, intent.component!!.className)
        return start(intent)
    }

    /**
     * Builds stub content of news posts numbered from..n, each dated 2022-01-<number>, so a higher
     * number is a newer post. For example, morePosts(23, from = 23) gives the single post "Extra
     * news 23" dated 2022-01-23. The day is the number padded to two digits, so only numbers 1 to
     * 31 form a calendar date.
     */
    private fun morePosts(n: Int, from: Int = 1) = """{"posts":[""" + (from..n).joinToString(",") {
        """{"uuid":"p-extra-$it","type":"news","title":"Extra news $it","coverImage":"{{baseUrl}}/files/seed-cover","createdAt":"2022-01-${"%02d".format(it)}T10:00:00+01:00","categories":["cat-work"]}"""
    } + "]}"

    /**
     * Upvotes are stored as strings ending in |kind|uuid; a match on that suffix means this user's
     * upvote of that entity exists.
     */
    private fun AppRun.upvoted(kind: String, uuid: String) = stub.state().getAsJsonArray("upvotes").any { it.asString.endsWith("|$kind|$uuid") }
    /**
     * Bookmarks are stored as objects whose _entity field holds the bookmarked uuid.
     */
    private fun AppRun.bookmarked(uuid: String) = stub.state().getAsJsonArray("bookmarks").any { (it as JsonObject)["_entity"].asString == uuid }

    companion object {
        /**
         * The uuids of the seed posts titled "New rules for seasonal work" and "Permit renewals:
         * longer office hours", as the tests above show.
         */
        const val SEASONAL = "p0000000-0000-4000-8000-000000000001"
        const val RENEWALS = "p0000000-0000-4000-8000-000000000002"

        /**
         * Checks ok first and only then the clock, so ok runs at least once even with a zero
         * timeout. Between checks it runs idle() and sleeps 20 ms, and once the deadline has
         * passed it throws AssertionError.
         */
        fun poll(timeoutMs: Long = 60000, ok: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!ok()) {
                if (System.currentTimeMillis() > end) throw AssertionError("not reached in time")
                idle(); Thread.sleep(20)
            }
        }

        /** The view with this id inside the fragment or activity, once shown and as wanted. */
        fun <T : View> Any.await(id: Int, ok: (T) -> Boolean = { true }): T {
            // found keeps the last lookup, so the failure message can show a view that exists but
            // is hidden or not as wanted, or null.
            var found: T? = null
            try {
                poll {
                    // A Fragment is searched through its view, which is null until created; any
                    // other receiver is cast to Activity and fails if it is not one.
                    found = if (this is Fragment) view?.findViewById(id) else (this as Activity).findViewById(id)
                    found.let { it != null && it.isShown && ok(it) }
                }
            } catch (e: AssertionError) {
                // Rethrows with the id's resource entry name and the last view seen, keeping the
                // timeout as the cause.
                throw AssertionError("view ${org.robolectric.RuntimeEnvironment.getApplication().resources.getResourceEntryName(id)} not as wanted: $found", e)
            }
            return found!!
        }

        /** The main screen's news or guides page (in the news tab's pager). */
        inline fun <reified T : Fragment> FragmentActivity.page(): T {
            // Waits until a fragment of type T exists anywhere in the tree and has its view
            // created.
            var page: T? = null
            poll {
                page = all(supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull()
                page?.view != null
            }
            return page!!
        }

        /**
         * Walks depth first: each fragment comes before its child fragments, which come before its
         * next sibling.
         */
        fun all(fragments: List<Fragment>): Sequence<Fragment> =
            fragments.asSequence().flatMap { sequenceOf(it) + all(it.childFragmentManager.fragments) }

        /**
         * A list without an adapter counts as empty.
         */
        fun RecyclerView.count() = adapter?.itemCount ?: 0

        /** The texts of the views with this id, in the rows that have one. */
        fun RecyclerView.texts(id: Int): List<String> = (0 until count()).mapNotNull { rowView(it).findViewById<TextView>(id)?.text?.toString() }

        /**
         * Measures at exactly 1080 wide and up to 100000 tall and lays out at that size, so rows
         * are bound before their holder is asked for. The !! fails for a position with no holder
         * after layout.
         */
        fun RecyclerView.rowView(position: Int): View {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST))
            layout(left, top, left + measuredWidth, top + measuredHeight)
            return findViewHolderForAdapterPosition(position)!!.itemView
        }

        /**
         * Fails if the row has no TextView with this id.
         */
        fun RecyclerView.rowText(position: Int, id: Int): String = rowView(position).findViewById<TextView>(id).text.toString()

        /** What a user's pull-down gesture does: the layout shows the spinner and tells its listener. */
        fun SwipeRefreshLayout.pull() {
            // Reads the private mListener field by reflection and calls onRefresh directly; with
            // no listener set the cast of null fails.
            val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(this)
            isRefreshing = true
            (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }

        /**
         * Scrolls to the content's measured height, which NestedScrollView clamps to its furthest
         * position. If scrollY stays 0 the content fits and nothing below can load, so it throws
         * with both heights.
         */
        fun NestedScrollView.toBottom() {
            val content = getChildAt(0)
            scrollTo(0, content.measuredHeight)
            if (scrollY == 0) throw AssertionError("nothing to scroll: ${content.measuredHeight} in $measuredHeight")
        }

        /** A view in the bottom sheet (a dialog fragment's window) shown over the activity. */
        fun sheetView(activity: Activity, id: Int): View {
            // Polls only the activity's top-level fragments for a DialogFragment whose dialog
            // holds the id.
            var v: View? = null
            poll {
                v = (activity as FragmentActivity).supportFragmentManager.fragments
                    .filterIsInstance<androidx.fragment.app.DialogFragment>()
                    .firstNotNullOfOrNull { it.dialog?.findViewById<View>(id) }
                v != null
            }
            return v!!
        }
    }
}
