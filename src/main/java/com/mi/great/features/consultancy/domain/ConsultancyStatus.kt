/*
 * Closed set of five consultancy states, each a singleton holding a lowercase string code that is
 * private to the class.
 */
package com.mi.great.features.consultancy.domain

sealed class ConsultancyStatus(private val status: String) {
    object Accepted : ConsultancyStatus("accepted")
    object Refused : ConsultancyStatus("refused")
    object Draft : ConsultancyStatus("draft")
    object Done : ConsultancyStatus("done")
    object Expired : ConsultancyStatus("expired")
}
