/*
 * Gson-bound coordinate pair with a timestamp; equality and hashing cover lat, lon and time, with
 * a null time allowed.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

class Location {
    @SerializedName("lat")
    private var lat: Double = 0.0

    @SerializedName("lon")
    private var lon: Double = 0.0

    @SerializedName("time")
    private var time: OffsetDateTime? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location) return false

        // compareTo gives a total order, so NaN equals NaN and 0.0 differs from -0.0, which keeps
        // equals consistent with Double.hashCode below.
        if (lat.compareTo(other.lat) != 0) return false
        if (lon.compareTo(other.lon) != 0) return false
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lat.hashCode()
        result = 31 * result + lon.hashCode()
        result = 31 * result + (time?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Location(lat=$lat, lon=$lon, time=$time)"
    }
}
