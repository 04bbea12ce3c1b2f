/*
 * Request body with the new phone number under the key phone.
 */
package com.mi.great.user.request

import com.google.gson.annotations.SerializedName

data class ChangePhoneNumberRequest(@SerializedName("phone") private val phone: String)
