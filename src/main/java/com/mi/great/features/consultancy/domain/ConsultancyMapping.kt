/*
 * Maps server strings to consultancy status, navigation step and topic values using the constants
 * declared here. Each mapper is a when over exact, case-sensitive matches with a fallback: unknown
 * steps yield TopicSelection and unknown or null topics yield null. The JvmName makes Java code
 * see these top-level functions on a class named ConsultancyKt.
 */
@file:JvmName("ConsultancyKt")

package com.mi.great.features.consultancy.domain

const val TOPIC_CITIZENSHIP = "citizenship"
const val TOPIC_STAY_PERMIT = "stay_permit_conversion"
const val TOPIC_INTEGRATION_AGREEMENT = "integration_agreement"
const val TOPIC_LANGUAGE_TEST = "language_test"
const val TOPIC_FAMILY_REUNIFICATION = "family_reunification"
/**
 * The constant and enum names differ from this value; toConsultancyTopic maps it to
 * ConsultancyTopic.DecretoFlussi.
 */
const val TOPIC_DECREE = "decreto_flussi"
const val TOPIC_OTHER = "other"

const val STATUS_ACCEPTED = "accepted"
const val STATUS_DRAFT = "draft"
const val STATUS_EXPIRED = "expired"
const val STATUS_REFUSED = "refused"
const val STATUS_DONE = "done"

/**
 * The ConsultancyNavigationStep objects store these same strings, so changing a value here changes
 * them too.
 */
const val STEP_TOPIC = "topic_selection"
const val STEP_ADDITIONALS = "additional_info"
const val STEP_PRODUCT = "product_selection"
const val STEP_DATE_SELECTION = "date_selection"
const val STEP_PHONE_SELECTION = "phone_selection"

/**
 * Any unrecognised status, or none, falls back to Expired instead of throwing. For example,
 * "Accepted" with a capital A becomes ConsultancyStatus.Expired.
 */
fun String?.toConsultancyStatus(): ConsultancyStatus =
    when (this) {
        STATUS_ACCEPTED -> ConsultancyStatus.Accepted
        STATUS_EXPIRED -> ConsultancyStatus.Expired
        STATUS_REFUSED -> ConsultancyStatus.Refused
        STATUS_DRAFT -> ConsultancyStatus.Draft
        STATUS_DONE -> ConsultancyStatus.Done
        else -> ConsultancyStatus.Expired
    }

/**
 * Unlike the other two mappers the receiver is non-null; an unmatched value such as
 * "Date_Selection" yields TopicSelection.
 */
fun String.toConsultancyNavigationSteps(): ConsultancyNavigationStep =
    when (this) {
        STEP_TOPIC -> ConsultancyNavigationStep.TopicSelection
        STEP_ADDITIONALS -> ConsultancyNavigationStep.AdditionalInfo
        STEP_PRODUCT -> ConsultancyNavigationStep.ProductSelection
        STEP_DATE_SELECTION -> ConsultancyNavigationStep.DateSelection
        STEP_PHONE_SELECTION -> ConsultancyNavigationStep.PhoneSelection
        else -> ConsultancyNavigationStep.TopicSelection
    }

/**
 * Returns null instead of a default, so callers must handle a missing topic; both null and
 * "citizen" give null.
 */
fun String?.toConsultancyTopic(): ConsultancyTopic? = when (this) {
    TOPIC_CITIZENSHIP -> ConsultancyTopic.Citizenship
    TOPIC_DECREE -> ConsultancyTopic.DecretoFlussi
    TOPIC_FAMILY_REUNIFICATION -> ConsultancyTopic.Reunification
    TOPIC_INTEGRATION_AGREEMENT -> ConsultancyTopic.IntegrationAgreement
    TOPIC_LANGUAGE_TEST -> ConsultancyTopic.LanguageTest
    TOPIC_STAY_PERMIT -> ConsultancyTopic.StayPermit
    TOPIC_OTHER -> ConsultancyTopic.Other
    else -> null
}
