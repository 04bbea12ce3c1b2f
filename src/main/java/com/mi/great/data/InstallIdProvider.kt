/*
 * Returns a stable install ID: a random UUID is generated and stored on the first request, and
 * every later call reads the stored value.
 */
package com.mi.great.data

import com.mi.great.util.KeyValueStore
import java.util.UUID

/**
 * Creates and stores an install ID
 */
class InstallIdProvider(private val storage: KeyValueStore) {
    fun getInstallId(): String {
        if (!storage.contains(key = INSTALL_ID)) {
            storage.putString(key = INSTALL_ID, value = UUID.randomUUID().toString())
        }
        return storage.getString(INSTALL_ID)!!
    }

    companion object {
        private const val INSTALL_ID = "install_id"
    }
}
