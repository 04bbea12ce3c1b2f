/*
 * Shows and flips the notification setting: handleEvent either reads
 * UserSession.areNotificationsEnabled into Enabled or Disabled, or toggles the setting by calling
 * the opposite enable or disable operation. The toggle sets Loading first. These subscriptions
 * have no observeOn, unlike the other settings view models, so the result state is set on whatever
 * thread the session call completes on.
 */
package com.mi.great.features.settings

import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserSession
import com.mi.great.util.exhaustive
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class NotificationSettingsViewModel(
    private val userSettingsUseCase: UserSession
): BaseViewModel<NotificationSettingsState, NotificationSettingsEvent>() {

    private fun disableNotifications() {
        userSettingsUseCase.disableNotifications()
            .subscribe({ setState(NotificationSettingsState.Disabled) }, { setState(NotificationSettingsState.NotificationToggleError(it)) })
            .addTo(disposables)
    }

    private fun enableNotifications() {
        userSettingsUseCase.enableNotifications()
            .subscribe({ setState(NotificationSettingsState.Enabled) }, { setState(NotificationSettingsState.NotificationToggleError(it)) })
            .addTo(disposables)
    }

    private fun refreshStatus() {
        // The status is read synchronously, so the state is set before handleEvent returns and no
        // Loading is shown.
        val areNotificationsEnabled = userSettingsUseCase.areNotificationsEnabled()

        if (areNotificationsEnabled) {
            setState(NotificationSettingsState.Enabled)
        } else {
            setState(NotificationSettingsState.Disabled)
        }
    }

    private fun toggleNotifications() {

        Timber.v("toggling notifications!")

        setState(NotificationSettingsState.Loading)

        val areNotificationsEnabled = userSettingsUseCase.areNotificationsEnabled()

        // The branch uses the status read now, not the current view state, so the toggle always
        // acts on the setting as stored.
        if (areNotificationsEnabled) {
            disableNotifications()
        } else {
            // re-subscribe to notifications
            enableNotifications()
        }
    }

    fun handleEvent(event: NotificationSettingsEvent) {

        when (event) {
            NotificationSettingsEvent.CheckStatus -> refreshStatus()
            NotificationSettingsEvent.ToggleRequested -> toggleNotifications()
        }.exhaustive

    }

}
