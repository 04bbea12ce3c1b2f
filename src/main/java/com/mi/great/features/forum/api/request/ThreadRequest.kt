/*
 * Thread body; threadTitle and threadDescription serialize as title and description.
 */
package com.mi.great.features.forum.api.request

import com.google.gson.annotations.SerializedName

data class ThreadRequest(

    @SerializedName("title")
    val threadTitle: String,

    @SerializedName("description")
    val threadDescription: String
)
