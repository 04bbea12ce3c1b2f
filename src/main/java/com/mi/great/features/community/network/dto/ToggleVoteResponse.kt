/*
 * The raw vote string returned after a vote is toggled; it stays nullable and is not mapped to a
 * VoteType.
 */
package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName

data class ToggleVoteResponse(
    @SerializedName("vote")
    val vote: String?
)
