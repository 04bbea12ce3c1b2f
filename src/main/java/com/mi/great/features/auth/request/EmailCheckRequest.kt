/*
 * Gson request body carrying a single email under the email key.
 */
package com.mi.great.features.auth.request

import com.google.gson.annotations.SerializedName

data class EmailCheckRequest(
        @SerializedName("email")
        val email: String
)
