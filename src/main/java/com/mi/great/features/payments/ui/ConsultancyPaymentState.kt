/*
 * Sealed set of consultancy payment screen states: seven phase markers with no payload, from
 * Loading to Completed, plus an Error carrying its Throwable and two loaded states carrying data
 * to render.
 */
package com.mi.great.features.payments.ui

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyProduct
import com.mi.great.features.payments.domain.PaginatedPaymentMethods

sealed class ConsultancyPaymentState {

    object Loading : ConsultancyPaymentState()

    object Empty : ConsultancyPaymentState()

    object Processing : ConsultancyPaymentState()

    object Submitting : ConsultancyPaymentState()

    object Submitted : ConsultancyPaymentState()

    object Idle : ConsultancyPaymentState()

    object Completed : ConsultancyPaymentState()

    data class Error(val error: Throwable) : ConsultancyPaymentState()

    /**
     * Pairs the product with a consultancy typed as Draft, so this state can carry only that
     * variant of Consultancy.
     */
    data class ConsultancyProductLoaded(
        val consultancyProduct: ConsultancyProduct,
        val consultancy: Consultancy.Draft
    ) : ConsultancyPaymentState()

    data class PaymentMethodsLoaded(
        val paymentMethods: PaginatedPaymentMethods
    ) : ConsultancyPaymentState()
}
