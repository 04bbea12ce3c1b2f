/*
 * Groups per-language LanguageResponse entries under the language-code keys it, en, de, ro and uk.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName

/**
 * A code absent from the JSON leaves its property null, and Gson skips keys not declared here.
 */
data class LocalizedResponse(
    @SerializedName("it")
    val it: LanguageResponse?,

    @SerializedName("en")
    val en: LanguageResponse?,

    @SerializedName("de")
    val de: LanguageResponse?,

    @SerializedName("ro")
    val ro: LanguageResponse?,

    @SerializedName("uk")
    val uk: LanguageResponse?,
)
