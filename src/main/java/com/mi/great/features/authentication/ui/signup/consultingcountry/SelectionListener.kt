package com.mi.great.features.authentication.ui.signup.consultingcountry

/**
 * Told by ConsultingCountryAdapter when a row is tapped: the whole list with the new selection
 * applied, and the country that is now selected.
 */
interface SelectionListener {
    fun onCountrySelected(returnedCountries: List<ConsultingCountry>, lastSelected: ConsultingCountry)
}
