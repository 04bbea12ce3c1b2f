/*
 * Request body with first and last name, using UserResponse's field keys.
 */
package com.mi.great.user.request

import com.google.gson.annotations.SerializedName

data class ChangeUsernameRequest(
    @SerializedName("firstname") private val firstname: String,
    @SerializedName("lastname") private val lastname: String
)
