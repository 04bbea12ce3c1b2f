/*
 * Gives Gson a runtime Type for User.VerifiedEmailUser, used by UserTypeAdapter.
 */
package com.mi.great.di

import com.google.gson.reflect.TypeToken
import com.mi.great.user.domain.User

internal class VerifiedEmailUserToken : TypeToken<User.VerifiedEmailUser>()
