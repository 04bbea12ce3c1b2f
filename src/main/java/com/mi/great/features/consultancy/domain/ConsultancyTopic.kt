/*
 * Closed set of seven consultancy topics, each a singleton with a public snake_case topic string.
 * That value is a plain String, the same type that ConsultancyBackend.updateTopic puts in its
 * request body.
 */
package com.mi.great.features.consultancy.domain

sealed class ConsultancyTopic(val topic: String) {

    object Reunification : ConsultancyTopic("family_reunification")
    object Citizenship : ConsultancyTopic("citizenship")
    object StayPermit : ConsultancyTopic("stay_permit_conversion")
    object IntegrationAgreement : ConsultancyTopic("integration_agreement")
    object LanguageTest : ConsultancyTopic("language_test")
    object DecretoFlussi : ConsultancyTopic("decreto_flussi")
    object Other : ConsultancyTopic("other")
}
