/*
 * Fans each screen or event tracking call out to every registered listener, and is itself a
 * listener so it can be used wherever one is expected. Every method synchronizes on the manager,
 * so adding a listener cannot overlap a dispatch in progress.
 */
package com.mi.great.analytics

import android.app.Activity
import timber.log.Timber

class AnalyticsManager : AnalyticsListener {

    private val listeners: MutableSet<AnalyticsListener>

    private var enabled = true

    init {
        // LinkedHashSet calls listeners in the order they were added and ignores a listener that
        // is added twice.
        listeners = LinkedHashSet()
    }

    @Synchronized
    override fun trackScreen(activity: Activity, event: Screen) {
        if (enabled) listeners.forEach {
            it.trackScreen(activity, event)
        } else {
            Timber.v("You tried to trackScreen screen ${event.name} but analytics are disabled")
        }
    }

    @Synchronized
    override fun trackEvent(event: AnalyticsEvent) {
        if (enabled) listeners.forEach {
            it.trackEvent(event)
        } else {
            Timber.v("You tried to trackScreen event ${event.name} but analytics are disabled")
        }
    }

    @Synchronized
    fun addListener(plugin: AnalyticsListener): AnalyticsManager {
        listeners.add(plugin)
        // Returning the manager lets registrations be chained, as in
        // addListener(a).addListener(b).
        return this
    }
}
