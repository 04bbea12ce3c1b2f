package com.mi.great.features.authentication.ui.signup.consultingcountry

/**
 * A country the user can pick for consulting: its ISO code, its display name and whether it is
 * the picked one. selected is a var because clearSelection resets it on the objects in place.
 */
data class ConsultingCountry(
    val isoCode: String,
    val name: String,
    var selected: Boolean
)
