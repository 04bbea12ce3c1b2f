/*
 * Gives Gson a runtime Type for User.AnonymousUser, used by UserTypeAdapter.
 */
package com.mi.great.di

import com.google.gson.reflect.TypeToken
import com.mi.great.user.domain.User

class AnonymousUserToken : TypeToken<User.AnonymousUser>()
