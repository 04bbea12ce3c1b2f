/*
 * A contract for listing, creating and removing payment methods as Rx streams: listing and
 * creation each emit one domain result, while removal only signals completion or failure.
 */
package com.mi.great.features.paymentmethods

import com.mi.great.features.payments.domain.PaginatedPaymentMethods
import com.mi.great.features.payments.domain.PaymentMethod
import com.mi.great.features.payments.network.request.PaymentMethodCreationRequest
import io.reactivex.Completable
import io.reactivex.Single

interface PaymentMethodsRepository {
    fun getPaymentMethods(): Single<PaginatedPaymentMethods>
    fun createPaymentMethod(paymentMethodRequest: PaymentMethodCreationRequest): Single<PaymentMethod>
    fun removePaymentMethod(paymentMethodId: String): Completable
}
