/*
 * States the account settings view model sets: one account state per User subtype found by
 * loadUser, plus loading, no-account, logout and password-change outcomes.
 */
package com.mi.great.features.settings

import com.mi.great.user.domain.User

sealed class AccountSettingsState {

    /**
     * Set when the repository emits an empty Option for the user.
     */
    object NoAccount : AccountSettingsState()

    object Loading : AccountSettingsState()

    class AnonymousAccount(val user: User.AnonymousUser) : AccountSettingsState()

    class UnverifiedEmailAccount(val user: User.UnverifiedEmailUser) : AccountSettingsState()

    class VerifiedEmailAccount(val user: User.VerifiedEmailUser) : AccountSettingsState()

    class FacebookAccount(val user: User.FacebookUser) : AccountSettingsState()

    class GoogleAccount(val user: User.GoogleUser) : AccountSettingsState()

    object LoggedOut : AccountSettingsState()

    object LogOutError : AccountSettingsState()

    object PasswordChangeRequestSent : AccountSettingsState()

    object PasswordChangeError : AccountSettingsState()
}
