/*
 * Turns a dismissed notification's type string into a NotificationDismissed analytics event.
 * AnalyticsManager is resolved through Koin the first time analytics is used.
 */
package com.mi.great.features.notifications

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Tracks a dismissed notification as an analytics event.
 */
class NotificationDismissHandler: KoinComponent {
    private val analytics: AnalyticsManager by inject()

    fun markDismissed(notificationType: String) {
        analytics.trackEvent(AnalyticsEvent.NotificationDismissed(notificationType))
    }
}
