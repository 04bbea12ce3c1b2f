/*
 * Holds a product's name and description for one language, both optional.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "productname" is read into the property called name.
 */
data class LanguageResponse(
    @SerializedName("productname")
    val name: String?,

    @SerializedName("description")
    val description: String?,
)
