/*
 * Gson body for an anonymous signup, keyed by install UUID, with lists of languages and countries.
 */
package com.mi.great.features.auth.request

import com.google.gson.annotations.SerializedName

data class AnonymousUserSignupRequest(
        @SerializedName("installUUID")
        val installUUID: String,
        @SerializedName("languages")
        val languages: List<String>,
        @SerializedName("countries")
        val countries: List<String>
)
