/*
 * Form events: a filled form is checked into Idle or Validated, and PasswordChangeRequested starts
 * the actual change.
 */
package com.mi.great.features.settings

sealed class ChangePasswordEvent {

    data class ChangePasswordFormFilled(val token: String, val password: String, val repeatPassword: String) : ChangePasswordEvent()

    data class PasswordChangeRequested(val token: String, val newPassword: String) : ChangePasswordEvent()

}
