/*
 * Defines the inputs the profile view model accepts: requests to load data, profile edits that
 * carry their new values, and Dispose to cancel work in progress.
 */
package com.mi.great.features.profile

import android.net.Uri

sealed class ProfileEvent {
    object LoadProfile : ProfileEvent()
    data class UpdateImage(val imagePath: Uri) : ProfileEvent()
    data class UpdateUserPhone(val phone: String) : ProfileEvent()
    data class UpdateUsername(val info: UserInformation) : ProfileEvent()
    /**
     * UpdateStatus can be built only from a subclass, and status can be set only inside it;
     * equality and hash use status alone.
     */
    class UpdateStatus protected constructor() : ProfileEvent() {
        var status: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is UpdateStatus && status == other.status
        }

        override fun hashCode(): Int = status?.hashCode() ?: 0

        override fun toString(): String = "UpdateStatus(status=$status)"
    }
    object LoadPaymentMethods : ProfileEvent()
    object Dispose: ProfileEvent()
}
