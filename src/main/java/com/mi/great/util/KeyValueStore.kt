/*
 * Contract for a keyed store of booleans, strings and typed objects.
 */
package com.mi.great.util

interface KeyValueStore {
    fun putBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, default: Boolean): Boolean

    fun putString(key: String, value: String)

    fun getString(key: String, default: String? = null): String?

    fun <T> putObject(key: String, obj: T)

    /**
     * Takes the target Class because T is erased at runtime for this non-reified generic.
     */
    fun <T> getObject(key: String, type: Class<T>): T?

    fun contains(key: String): Boolean

    fun remove(key: String)
}
