/*
 * Terms version and signing time, shared by UserResponse.tac and AcceptTermsAndConditionsRequest.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class TermsAndConditions(
    @SerializedName("version") val version: Int,
    @SerializedName("signedAt") private val signedAt: OffsetDateTime
)
