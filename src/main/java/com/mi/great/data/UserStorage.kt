/*
 * Persists the current user as one object under a single key, and a community feature flag as a
 * boolean, in a key-value store. Reading, saving and removing the user are serialized on this
 * instance. UserRepositoryImpl reads the user once at startup and writes it on every update.
 */
package com.mi.great.data

import arrow.core.Option
import arrow.core.some
import com.mi.great.user.domain.User
import com.mi.great.util.KeyValueStore
import timber.log.Timber

/**
 * Stores the current user and user related flags in a [KeyValueStore]
 */

class UserStorage(private val storage: KeyValueStore) {

    fun clear() {
        synchronized(this) {
            storage.remove(KEY)
        }
        Timber.v("removed saved user")
    }

    fun getUser(): Option<User> {
        val user = synchronized(this) {
                if (storage.contains(KEY))
                    // If getObject returns null for a key that is present, this throws instead of
                    // returning None.
                    storage.getObject(KEY, User::class.java)!!.some()
                else
                    arrow.core.none<User>()

        }
        Timber.v("restoring $user")
        return user
    }

    /**
     * Returns false when the flag has never been set.
     */
    fun isCommunityEnabled() = storage.getBoolean("feature_community_enabled", false)

    fun setCommunityEnabled(enabled: Boolean) {
        storage.putBoolean("feature_community_enabled", enabled)
    }



    fun saveUser(user: User) {
        val result = synchronized(this) {
            storage.putObject(KEY, user)
        }


        Timber.v("saving $result")
    }
    companion object {
        private const val KEY = "user"
    }
}
