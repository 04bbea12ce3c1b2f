/*
 * Vote body holding voteType as a free string under that JSON name.
 */
package com.mi.great.features.forum.api.request

import com.google.gson.annotations.SerializedName

data class VoteRequest (

    @SerializedName("voteType")
    val voteType: String
)
