/*
 * States of a locale update, running from idle through loading to completion or failure, with the
 * loaded user or the error carried as data.
 */
package com.mi.great.features.localesetting

import com.mi.great.user.domain.User

sealed class LocaleUpdateState {

    object LocaleUpdateIdle : LocaleUpdateState()

    data class UserLoaded(val user: User) : LocaleUpdateState()

    object LocaleUpdateLoading : LocaleUpdateState()

    object LocaleUpdateCompleted : LocaleUpdateState()

    data class LocaleUpdateFailed(val error: Throwable) : LocaleUpdateState()
}
