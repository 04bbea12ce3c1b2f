/*
 * Request body that serializes one country string under consultingCountry.
 */
package com.mi.great.user.request

import com.google.gson.annotations.SerializedName

data class ChangeConsultingCountryRequest(@SerializedName("consultingCountry") private val consultingCountry: String)
