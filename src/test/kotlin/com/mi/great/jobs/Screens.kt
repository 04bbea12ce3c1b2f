package com.mi.great.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mi.great.AppRun
import com.mi.great.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Steps the job tests share: letting the main looper run, waiting for a state, starting the next screen. */

internal fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** Waits for [ok], idling the main looper; a slow or busy machine gets a minute before it fails. */
internal fun until(what: String, timeoutMs: Long = 60000, ok: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        if (ok()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting: $what")
        Thread.sleep(20)
    }
}

/** The shown view [id] once [ok] holds for it. */
internal fun <T : View> Activity.await(id: Int, timeoutMs: Long = 60000, ok: (T) -> Boolean = { true }): T {
    var found: T? = null
    until("view ${resources.getResourceEntryName(id)}", timeoutMs) {
        found = findViewById<T>(id)?.takeIf { it.isShown && ok(it) }
        found != null
    }
    return found!!
}

/**
 * The laid-out row at [position] of [rv], scrolled to: the scroll is asked for on each poll, since a
 * layout pass before the data came leaves no pending scroll to act on.
 */
internal fun row(rv: RecyclerView, position: Int): View {
    until("row $position laid out") {
        (rv.findViewHolderForAdapterPosition(position) != null).also { if (!it) rv.scrollToPosition(position) }
    }
    return rv.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps the view once it takes taps: its click bound (or a button that checks itself). */
internal fun View.tap() {
    until("${runCatching { resources.getResourceEntryName(id) }.getOrDefault(toString())} takes taps") { hasOnClickListeners() || this is CompoundButton }
    performClick()
}

/** MainScreen's procedures tab shown: its [card], once it takes taps. */
internal fun procedures(main: Activity, card: Int): View {
    main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_procedures
    return main.await(card) { it.hasOnClickListeners() }
}

/** Creates, starts and resumes the activity that [intent] names, as the system would. */
internal fun startController(intent: Intent): ActivityController<Activity> {
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup()
}

internal fun start(intent: Intent): Activity = startController(intent).get()

/** The screen the app started last, brought up. */
internal fun next(run: AppRun): ActivityController<Activity> =
    startController(run.awaitStarted() ?: throw AssertionError("no activity started"))
