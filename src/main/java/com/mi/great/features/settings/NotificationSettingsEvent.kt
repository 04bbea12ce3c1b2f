/*
 * Notification view events: read the current status, or flip it.
 */
package com.mi.great.features.settings

sealed class NotificationSettingsEvent {

    object CheckStatus : NotificationSettingsEvent()

    object ToggleRequested : NotificationSettingsEvent()
}
