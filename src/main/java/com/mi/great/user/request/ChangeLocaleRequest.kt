/*
 * Request body of language and country lists; the property language serializes as languages.
 */
package com.mi.great.user.request

import com.google.gson.annotations.SerializedName

data class ChangeLocaleRequest(
    @SerializedName("languages") private val language: List<String>,
    @SerializedName("countries") private val countries: List<String>
)
