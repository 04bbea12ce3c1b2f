/*
 * Builds a Retrofit implementation of ConsultancyApi once, at construction, and passes its three
 * payment-method calls through unchanged. Bodies are converted to and from JSON with the supplied
 * Gson and sent over the OkHttpClient taken from the provider. Every returned Single or
 * Completable subscribes on networkThread, so callers only choose where to observe results.
 */
package com.mi.great.features.payments.network

import com.google.gson.Gson
import com.mi.great.features.payments.network.request.PaymentMethodCreationRequest
import com.mi.great.features.payments.network.response.PaginatedPaymentMethodsResponse
import com.mi.great.features.payments.network.response.PaymentMethodResponse
import com.mi.great.network.HttpClientProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PaymentsBackend(
    okHttpClientProvider: HttpClientProvider,
    backendUrl: String,
    gson: Gson,
    networkThread: Scheduler = Schedulers.io()
) {
    private val api: ConsultancyApi
    private var privateOkHttpClient: OkHttpClient? = null

    init {
        // The client is read once; the api built below keeps this instance.
        privateOkHttpClient = okHttpClientProvider.client
        // A base URL with a path must end in '/', or building throws.
        api = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
            .baseUrl(backendUrl)
            .client(privateOkHttpClient)
            .build()
            .create(ConsultancyApi::class.java)
    }

    fun getPaymentMethods(): Single<PaginatedPaymentMethodsResponse> {
        // Returns the API's Single as is; the request runs only when it is subscribed.
        return api.getPaymentMethods()
    }

    fun createPaymentMethod(request: PaymentMethodCreationRequest): Single<PaymentMethodResponse> {
        return api.createPaymentMethod(request)
    }

    fun deletePaymentMethod(paymentMethodId: String) : Completable {
        return api.deletePaymentMethod(paymentMethodId)
    }
}
