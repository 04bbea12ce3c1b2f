/*
 * Gson model of a consultancy product that builds a domain ConsultancyProduct for a given Locale.
 * toConsultancyProduct chooses one block from localized by language code. buildConsultancyProduct
 * then resolves name and description in this order: the chosen language, then English, then the
 * top-level fields.
 */
package com.mi.great.features.consultancy.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.ConsultancyProduct
import java.util.Locale

data class ConsultancyProductResponse(
    @SerializedName("id")
    val id: String?,

    @SerializedName("active")
    val active: Boolean,

    @SerializedName("created")
    val created: String?,

    @SerializedName("updated")
    val updated: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("duration")
    val duration: Int,

    @SerializedName("currency")
    val currency: String?,

    @SerializedName("amount")
    val amount: Float,

    @SerializedName("localized")
    val localized: LocalizedResponse?,

    @SerializedName("order")
    val order: Int
) {
    /**
     * The fallback applies when the chosen language's description is null or empty. It goes first
     * to localized.en, then to the top-level description, which can also be null. Example: if de
     * is empty and en is "Intro", the result is "Intro".
     */
    private fun localizedDescription(languageResponse: LanguageResponse?): String? {
        val description = if (languageResponse?.description.isNullOrEmpty()) {
            val englishDescription = this.localized?.en?.description
            if (englishDescription.isNullOrEmpty()) this.description
            else englishDescription
        } else {
            languageResponse?.description
        }
        return description
    }

    /**
     * This uses the same fallback chain as localizedDescription, applied to name. When the English
     * block is passed in, the first two steps read the same value.
     */
    private fun localizedName(languageResponse: LanguageResponse?): String? {
        val name = if (languageResponse?.name.isNullOrEmpty()) {
            val englishName = this.localized?.en?.name
            if (englishName.isNullOrEmpty()) this.name
            else englishName
        } else {
            languageResponse?.name
        }
        return name
    }

    /**
     * id and currency are required: a product lacking either throws NullPointerException.
     */
    private fun buildConsultancyProduct(language: LanguageResponse?) = ConsultancyProduct(
        id!!,
        active,
        name = localizedName(language),
        description = localizedDescription(language),
        duration = duration,
        currency = currency!!,
        amount = amount,
        order = order
    )

    /**
     * A language without a matching branch, including an empty language, uses the English block.
     */
    fun toConsultancyProduct(locale: Locale): ConsultancyProduct {
        // split("_").first() returns the whole string when there is no underscore, so "de" stays
        // "de".
        return when (locale.language.split("_").first()) {
            "de" -> buildConsultancyProduct(this.localized?.de)
            "it" -> buildConsultancyProduct(this.localized?.it)
            "ro" -> buildConsultancyProduct(this.localized?.ro)
            "uk" -> buildConsultancyProduct(this.localized?.uk)
            else -> buildConsultancyProduct(this.localized?.en)
        }
    }
}
