package com.mi.great.features.consultancy.network.request

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Range sent as startDate and endDate, each held as an OffsetDateTime value.
 */
data class DateTimeRange(
    @SerializedName("startDate")
    val startDate: OffsetDateTime,

    @SerializedName("endDate")
    val endDate: OffsetDateTime
)
