/*
 * Requests the signup screen sends to ConsentViewModel: Initial once the screen is created, and
 * UpdateCountry with the chosen country's ISO code when the action button is pressed.
 */
package com.mi.great.features.authentication.ui.signup

sealed class ConsultingCountryRequest {

    class UpdateCountry(val consultingCountry: String) : ConsultingCountryRequest() {

        /**
         * Two UpdateCountry requests are equal when their country codes match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateCountry) return false
            if (consultingCountry != other.consultingCountry) return false
            return true
        }

        override fun hashCode(): Int {
            return consultingCountry.hashCode()
        }

        override fun toString(): String {
            return "RequestUpdateConsultingCountry(consultingCountry=$consultingCountry)"
        }
    }

    object Initial : ConsultingCountryRequest()
}
