/*
 * Stores two consultancy-creation values in a KeyValueStore under fixed keys. One is a
 * phone-updated flag that reads false when absent. The other is a list of creation steps, written
 * as an ArrayList<String> and read back as an Array<String>.
 */
package com.mi.great.features.consultancy.access

import com.mi.great.util.KeyValueStore

class ConsultancyPreferences(private val storage: KeyValueStore) {

    companion object {
        private const val PHONE_UPDATED = "consultancy_phone_updated"
        private const val STEPS = "consultancy_creation_steps"
    }

    var isPhoneUpdated: Boolean
        get() = storage.getBoolean(PHONE_UPDATED, false)
        set(phoneUpdated) = storage.putBoolean(PHONE_UPDATED, phoneUpdated)

    val creationSteps: Array<String>?
        get() = storage.getObject(STEPS, Array<String>::class.java)

    fun saveCreationSteps(consultancyCreationSteps: ArrayList<String>) {
        storage.putObject(STEPS, consultancyCreationSteps)
    }

    fun clearPhoneUpdatedFlag() {
        if (storage.contains(PHONE_UPDATED)) {
            storage.remove(PHONE_UPDATED)
        }
    }

}
