/*
 * Gson signup body that extends the login fields with profile data and with lists of languages and
 * countries.
 */
package com.mi.great.features.auth.request

import com.google.gson.annotations.SerializedName

data class UserSignupRequest(
        @SerializedName("installUUID")
        val installUUID: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("passphrase")
        val passphrase: String,
        @SerializedName("firstname")
        val firstname: String?,
        @SerializedName("lastname")
        val lastname: String?,
        @SerializedName("profilePic")
        val profilePic: String?,
        @SerializedName("languages")
        val languages: List<String>,
        @SerializedName("countries")
        val countries: List<String>
)
