/*
 * Request body with the same single email field as ResetPasswordRequest.
 */
package com.mi.great.user.request

import com.google.gson.annotations.SerializedName

data class VerifyChangePasswordRequest(@SerializedName("email") private val email: String)
