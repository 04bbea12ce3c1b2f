/*
 * Screen-level events: show signup, show login, or pass an activity result along with the activity
 * that received it.
 */
package com.mi.great.features.auth.login

import android.app.Activity
import android.content.Intent

sealed class LoginLaunchEvent {
    class ShowSignup(val activity: Activity) : LoginLaunchEvent()
    class ShowLogin(val activity: Activity) : LoginLaunchEvent()
    class ActivityResult(val activity: Activity, val requestCode: Int, val resultCode: Int, val data: Intent?) : LoginLaunchEvent()
}
