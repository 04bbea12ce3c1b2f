/*
 * Inputs that AccountSettingsViewModel.handleEvent dispatches on; LogOutRequested carries the user
 * and activity that Google sign-out needs.
 */
package com.mi.great.features.settings

import android.app.Activity
import com.mi.great.user.domain.User

sealed class AccountSettingsEvent {

    object LoadUser : AccountSettingsEvent()

    object RequestPasswordChange : AccountSettingsEvent()

    class LogOutRequested(val user: User, val activity: Activity) : AccountSettingsEvent()
}
