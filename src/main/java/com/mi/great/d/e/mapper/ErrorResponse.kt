/*
 * Gson-bound error body of a failed request; only message is readable outside, and equality,
 * hashing and toString all cover statusCode, error and message.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName

class ErrorResponse {
    @SerializedName("statusCode")
    private var statusCode: Int = 0

    @SerializedName("error")
    private var error: String? = null

    @SerializedName("message")
    var message: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResponse) return false

        if (statusCode != other.statusCode) return false
        if (error != other.error) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = statusCode
        // A null error or message adds 0, e.g. statusCode=400 with both strings null hashes to
        // 400*31*31 = 384400.
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ErrorResponse(statusCode=$statusCode, error=$error, message=$message)"
    }
}
