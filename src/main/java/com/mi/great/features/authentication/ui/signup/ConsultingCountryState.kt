/*
 * States ConsentViewModel hands to the consulting-country screen. Loading shows progress and
 * disables the action button, Retrieved fills the country list, Error shows a toast, and Idle
 * opens the main screen and closes the signup flow.
 */
package com.mi.great.features.authentication.ui.signup

import com.mi.great.features.authentication.ui.signup.consultingcountry.ConsultingCountry

sealed class ConsultingCountryState {

    data class Error(val error: Throwable) : ConsultingCountryState()

    class Retrieved(val consultingCountries: List<ConsultingCountry>) :
        ConsultingCountryState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Retrieved) return false

            // Equality and the hash follow the list contents, so two Retrieved states with equal
            // lists compare as equal.
            if (consultingCountries != other.consultingCountries) return false

            return true
        }

        override fun hashCode(): Int {
            return consultingCountries.hashCode()
        }

        override fun toString(): String {
            return "RetrievedConsultingCountries(consultingCountries=$consultingCountries)"
        }
    }

    object Loading : ConsultingCountryState()
    object Idle : ConsultingCountryState()
}
