/*
 * Opens the named SharedPreferences file in private mode and wraps it, together with the given
 * Gson, as a KeyValueStore.
 */
package com.mi.great.util

import android.content.Context
import com.google.gson.Gson

class PreferencesFactory {
    companion object Creator {
        fun create(context: Context, name: String, gson: Gson): KeyValueStore {
            val sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

            return SharedPreferencesStore(sharedPreferences, gson)
        }
    }
}
