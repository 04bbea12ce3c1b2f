/*
 * Implements KeyValueStore on top of one SharedPreferences file. Primitive values are stored
 * directly, and objects are stored as Gson JSON strings under the same keys, so getString and
 * getObject read the same entries. Every write uses apply(), which updates memory at once and
 * writes to disk in the background.
 */
package com.mi.great.util

import android.content.SharedPreferences
import com.google.gson.Gson
import timber.log.Timber

class SharedPreferencesStore(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson
) : KeyValueStore {

    override fun contains(key: String) = sharedPreferences.contains(key)

    override fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean) = sharedPreferences.getBoolean(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    override fun getString(key: String, defaultValue: String?) = sharedPreferences.getString(key, defaultValue)

    override fun putString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun <T> getObject(name: String, clazz: Class<T>): T? {
        // A missing key returns null without calling Gson, while a stored string that is not valid
        // JSON for clazz makes fromJson throw.
        return sharedPreferences.getString(name, null)?.let { raw ->
            Timber.v("load $name from shared preferences")
            gson.fromJson(raw, clazz)
        }
    }

    override fun <T> putObject(name: String, value: T) {
        Timber.v("save $name into shared preferences")
        val raw = gson.toJson(value)
        sharedPreferences.edit().putString(name, raw).apply()
    }
}
