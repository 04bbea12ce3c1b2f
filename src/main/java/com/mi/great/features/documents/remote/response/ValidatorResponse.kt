/*
 * Holds the person who validated a document, as decoded by Gson, and toValidator turns it into the
 * domain Validator. This is reached only through DocumentResponse, where a missing validator stays
 * null.
 */
package com.mi.great.features.documents.remote.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.documents.model.Validator

data class ValidatorResponse(
        @SerializedName("uuid") var uuid: String,
        @SerializedName("firstname") var firstname: String,
        @SerializedName("lastname") var lastname: String,
        @SerializedName("role") var role: String,
        @SerializedName("profilePic") var profilePic: String,
        @SerializedName("originCountry") var originCountry: String,
        @SerializedName("managedCountries") var managedCountries: List<String>,
        @SerializedName("consultancy") var consultancy: List<Consultancy.Full>
) {
    /**
     * Every field is handed over by name with no change. The managedCountries and consultancy
     * lists are passed as the same references. consultancy already has the domain type
     * Consultancy.Full, so no per-item conversion is needed.
     */
    fun toValidator() = Validator(uuid = uuid,
            firstname = firstname,
            lastname = lastname,
            role = role,
            profilePic = profilePic,
            originCountry = originCountry,
            managedCountries = managedCountries,
            consultancy = consultancy)
}
