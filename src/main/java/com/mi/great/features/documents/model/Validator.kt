/*
 * Domain model of the user who validated a document, with their countries and consultancy details.
 */
package com.mi.great.features.documents.model

import com.mi.great.features.consultancy.domain.Consultancy

data class Validator(
    val uuid : String,
    val firstname : String,
    val lastname : String,
    val role : String,
    val profilePic : String,
    val originCountry : String,
    val managedCountries : List<String>,
    val consultancy : List<Consultancy.Full>
)
