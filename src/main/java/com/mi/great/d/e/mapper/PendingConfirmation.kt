/*
 * Gson-bound details of a confirmation awaiting action on an account.
 * Account.hasEmailPendingConfirmation reacts only to whether this object exists, never to its
 * field values, so an empty object still marks the email account as pending.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

class PendingConfirmation {
    @SerializedName("type")
    private var type: String? = null

    @SerializedName("requestTime")
    private var requestTime: OffsetDateTime? = null

    @SerializedName("destination")
    private var destination: String? = null

    /**
     * Only requestTime and destination get readers; type is used solely by equals, hashCode and
     * toString.
     */
    fun getRequestTime() = requestTime

    fun getDestination() = destination

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingConfirmation) return false

        if (type != other.type) return false
        if (requestTime != other.requestTime) return false
        if (destination != other.destination) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (requestTime?.hashCode() ?: 0)
        result = 31 * result + (destination?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PendingConfirmation(type=$type, requestTime=$requestTime, destination=$destination)"
    }
}
