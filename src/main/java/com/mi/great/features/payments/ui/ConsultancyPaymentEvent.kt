/*
 * Sealed set of consultancy payment inputs: a start signal, a date to check, a consultancy to
 * fetch by id, and a payment request pairing two ids.
 */
package com.mi.great.features.payments.ui

import org.threeten.bp.OffsetDateTime

sealed class ConsultancyPaymentEvent {

    object Init : ConsultancyPaymentEvent()
    data class CheckScheduledDate(val scheduledDate: OffsetDateTime) : ConsultancyPaymentEvent()
    data class GetConsultancy(val uuid: String) : ConsultancyPaymentEvent()
    data class RequestConsultancyPayment(
        val consultingUuid: String,
        val paymentMethodId: String
    ) : ConsultancyPaymentEvent()
}
