/*
 * Request body with the new status string under the key status.
 */
package com.mi.great.user.request

import com.google.gson.annotations.SerializedName

data class ChangeProfileStatusRequest(@SerializedName("status") private val status: String)
