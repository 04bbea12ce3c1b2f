/*
 * Retrofit interface for listing, creating and deleting payment methods under
 * v1/me/paymentMethods. Each call returns a cold RxJava type, so no request is sent until it is
 * subscribed.
 */
package com.mi.great.features.payments.network

import com.mi.great.features.payments.network.request.PaymentMethodCreationRequest
import com.mi.great.features.payments.network.response.PaymentMethodResponse
import com.mi.great.features.payments.network.response.PaginatedPaymentMethodsResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ConsultancyApi {

    /**
     * The relative path is resolved against the base URL given in PaymentsBackend.
     */
    @GET("v1/me/paymentMethods")
    fun getPaymentMethods(): Single<PaginatedPaymentMethodsResponse>

    @POST("v1/me/paymentMethods")
    fun createPaymentMethod(@Body request : PaymentMethodCreationRequest): Single<PaymentMethodResponse>

    /**
     * The id is put into the path and URL-encoded by default.
     */
    @DELETE("v1/me/paymentMethods/{paymentMethodId}")
    fun deletePaymentMethod(@Path("paymentMethodId") paymentMethodId : String) : Completable
}
