/*
 * Implements PaymentMethodsRepository by passing each call to PaymentsBackend and turning network
 * responses into domain models. Listing and creation run their response through a private mapper
 * object inside the Rx chain, while removal returns the backend's Completable unchanged. The class
 * keeps no state of its own, so the calls need no particular order.
 */
package com.mi.great.features.paymentmethods

import com.mi.great.features.payments.domain.PaginatedPaymentMethods
import com.mi.great.features.payments.domain.PaymentMethod
import com.mi.great.features.payments.network.PaymentsBackend
import com.mi.great.features.payments.network.request.PaymentMethodCreationRequest
import com.mi.great.features.payments.network.response.PaginatedPaymentMethodsResponse
import com.mi.great.features.payments.network.response.PaymentMethodResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

class PaymentMethodsBackendRepository(private val backend: PaymentsBackend) : PaymentMethodsRepository {

    override fun getPaymentMethods(): Single<PaginatedPaymentMethods> {
        return backend.getPaymentMethods().map(PaginatedPaymentMethodsMapper)
    }

    override fun createPaymentMethod(paymentMethodRequest: PaymentMethodCreationRequest): Single<PaymentMethod> {
        return backend.createPaymentMethod(paymentMethodRequest).map(PaymentMethodMapper)
    }

    override fun removePaymentMethod(paymentMethodId: String): Completable {
        // No mapping is needed here because deletion only signals completion or an error.
        return backend.deletePaymentMethod(paymentMethodId)
    }

    /**
     * A stateless singleton handed to Single.map; it only forwards to the response's own
     * toPaymentMethod conversion, and the paginated mapper below works the same way.
     */
    private object PaymentMethodMapper : Function<PaymentMethodResponse, PaymentMethod> {
        override fun apply(response: PaymentMethodResponse): PaymentMethod {
            return response.toPaymentMethod()
        }
    }

    private object PaginatedPaymentMethodsMapper : Function<PaginatedPaymentMethodsResponse, PaginatedPaymentMethods> {
        override fun apply(response: PaginatedPaymentMethodsResponse): PaginatedPaymentMethods {
            return response.toPaginatedPaymentMethods()
        }
    }
}
