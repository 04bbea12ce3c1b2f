/*
 * States that ProfileViewModel sets: Loading while fetching, AnonymousUserLoaded or UserLoaded for
 * the user found, or Error with the cause.
 */
package com.mi.great.features

import com.mi.great.user.domain.User

sealed class ProfileState {
	object Loading : ProfileState()
	data class UserLoaded(val profile: User) : ProfileState()
	data class AnonymousUserLoaded(val profile: User.AnonymousUser) : ProfileState()
	data class Error(val error: Throwable) : ProfileState()
}
