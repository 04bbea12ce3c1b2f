/*
 * Contract for anything that records screen views and analytics events.
 */
package com.mi.great.analytics

import android.app.Activity

interface AnalyticsListener {

    fun trackScreen(activity: Activity, event: Screen)

    fun trackEvent(event: AnalyticsEvent)

}
