package com.mi.great.features.consultancy.network.request

import com.google.gson.annotations.SerializedName
import org.threeten.bp.j_2

/**
 * Range sent as startDate and endDate, each held as a j_2 value.
 */
data class DateTimeRange(
    @SerializedName("startDate")
    val startDate: j_2,

    @SerializedName("endDate")
    val endDate: j_2
)
