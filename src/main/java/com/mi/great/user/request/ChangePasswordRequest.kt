/*
 * Request body sending a secret together with the new password value.
 */
package com.mi.great.user.request

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("secret") private val secret: String,
    @SerializedName("newPassword") private val newPassword: String
)
