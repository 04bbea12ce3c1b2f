/*
 * Gson-bound pair of privacy flags, both false when absent, compared and hashed by value.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName

class Privacy {
    @SerializedName("hideLocation")
    private var hideLocation: Boolean = false

    @SerializedName("hideName")
    private var hideName: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Privacy) return false

        if (hideLocation != other.hideLocation) return false
        if (hideName != other.hideName) return false

        return true
    }

    override fun hashCode(): Int {
        // Booleans hash as 1 or 0, so the four flag combinations map to 0, 1, 31 and 32.
        var result = if (hideLocation) 1 else 0
        result = 31 * result + if (hideName) 1 else 0
        return result
    }

    override fun toString(): String {
        return "Privacy(hideLocation=$hideLocation, hideName=$hideName)"
    }
}
