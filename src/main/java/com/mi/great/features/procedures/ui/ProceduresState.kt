/*
 * States the procedures screen renders: loading, no login, a signed-in or anonymous profile, or a
 * failure carrying its cause.
 */
package com.mi.great.features.procedures.ui

import com.mi.great.user.domain.User

sealed class ProceduresState {
    object Loading : ProceduresState()
    object NotLoggedIn : ProceduresState()
    data class UserLoaded(val profile: User) : ProceduresState()
    data class AnonymousUserLoaded(val profile: User.AnonymousUser) : ProceduresState()
    data class Error(val error: Throwable) : ProceduresState()
}
