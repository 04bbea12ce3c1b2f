/*
 * Gson login body whose four non-null fields serialize under their own names: installUUID, type,
 * id and passphrase.
 */
package com.mi.great.features.auth.request

import com.google.gson.annotations.SerializedName

data class UserLoginRequest(
        @SerializedName("installUUID")
        val installUUID: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("passphrase")
        val passphrase: String
)
