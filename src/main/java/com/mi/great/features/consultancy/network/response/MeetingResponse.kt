/*
 * Holds a meeting's url and password, both optional, and converts them into a domain Meeting.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.Meeting

data class MeetingResponse(
    @SerializedName("url")
    val url: String?,

    @SerializedName("password")
    val password: String?,
) {
    /**
     * Null url or password values are passed on unchanged.
     */
    fun toMeeting(): Meeting = Meeting(url, password)
}
