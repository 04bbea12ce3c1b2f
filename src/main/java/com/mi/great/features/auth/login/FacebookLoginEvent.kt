/*
 * Inputs to the Facebook login view model: start a signup or a login from an activity, or forward
 * that activity's result.
 */
package com.mi.great.features.auth.login

import android.app.Activity
import android.content.Intent

sealed class FacebookLoginEvent {
    class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : FacebookLoginEvent()
    class SignupRequested(val activity: Activity) : FacebookLoginEvent()
    class LoginRequested(val activity: Activity) : FacebookLoginEvent()
}
