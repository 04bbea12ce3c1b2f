/*
 * The single paywall state, carrying an unverified-email user profile.
 */
package com.mi.great.features.paywall

import com.mi.great.user.domain.User

sealed class PaywallState {
    data class UnverifiedEmailUserLoaded(val profile: User.UnverifiedEmailUser) : PaywallState()
}
