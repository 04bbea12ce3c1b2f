/*
 * Request body sending a single email string under the key email.
 */
package com.mi.great.user.request

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(@SerializedName("email") private val email: String)
