/*
 * Notification view states: Loading while a toggle runs, the resulting on or off state, or the
 * toggle failure.
 */
package com.mi.great.features.settings

sealed class NotificationSettingsState {

    object Loading : NotificationSettingsState()

    object Enabled : NotificationSettingsState()

    object Disabled : NotificationSettingsState()

    data class NotificationToggleError(val error: Throwable) : NotificationSettingsState()
}
