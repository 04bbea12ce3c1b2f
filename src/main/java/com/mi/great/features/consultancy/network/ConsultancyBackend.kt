/*
 * Wraps the Retrofit ConsultancyApi behind plain methods that build the request bodies from bare
 * ids and strings and fix the page sizes. The api is built once, at construction, from the
 * provider's OkHttpClient, the given base URL and Gson. An RxJava2 call adapter subscribes every
 * call on networkThread, which defaults to the io scheduler. Callers get cold Singles or a
 * Completable, and no request goes out until they subscribe.
 */
package com.mi.great.features.consultancy.network

import com.google.gson.Gson
import com.mi.great.features.consultancy.network.request.DateTimeRange
import com.mi.great.features.consultancy.network.request.PayConsultancyRequest
import com.mi.great.features.consultancy.network.request.UpdateConsultancyDateRequest
import com.mi.great.features.consultancy.network.request.UpdateConsultancyMessageRequest
import com.mi.great.features.consultancy.network.request.UpdateConsultancyProductRequest
import com.mi.great.features.consultancy.network.request.UpdateConsultancyTopicRequest
import com.mi.great.features.consultancy.network.response.AvailableDaysResponse
import com.mi.great.features.consultancy.network.response.ConsultanciesResponse
import com.mi.great.features.consultancy.network.response.ConsultancyProductsResponse
import com.mi.great.features.consultancy.network.response.ConsultancyResponse
import com.mi.great.network.HttpClientProvider

import io.reactivex.Single

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ConsultancyBackend(
    okHttpClientProvider: HttpClientProvider,
    backendUrl: String,
    gson: Gson,
    networkThread: Scheduler = Schedulers.io()
) {
    private var privateOkHttpClient: OkHttpClient

    /**
     * Kotlin runs init blocks and property initializers in textual order, so this block must stay
     * above api, which reads privateOkHttpClient.
     */
    init {
        privateOkHttpClient = okHttpClientProvider.client
    }

    /**
     * createWithScheduler applies networkThread as the subscription scheduler of every returned
     * Single and Completable, so callers do not need subscribeOn for the request itself.
     */
    private val api: ConsultancyApi = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
        .baseUrl(backendUrl)
        .client(privateOkHttpClient)
        .build()
        .create(ConsultancyApi::class.java)

    fun createConsultancy() = api.createConsultancy()

    fun deleteConsultancy(uuid: String) = api.deleteConsultancy(uuid)

    fun getConsultancies(page: Int): Single<ConsultanciesResponse> {
        // The page size is fixed at 20, so page is the only paging input callers control.
        return api.getConsultancies(page, 20)
    }

    fun getConsultancy(uuid: String): Single<ConsultancyResponse> {
        return api.getConsultancy(uuid)
    }

    fun getConsultancyTypes(): Single<ConsultancyProductsResponse> {
        return api.getConsultancyTypes()
    }

    fun getAvailableDays(page: Int, dateTimeRange: DateTimeRange): Single<AvailableDaysResponse> {
        // Available days use a page size of 100, unlike the 20 used for consultancies.
        return api.searchAvailableDays(page, 100, dateTimeRange)
    }

    fun payConsultancy(consultingUUID: String, paymentMethodId: String): Single<ConsultancyResponse> {
        return api.payConsultancy(consultingUUID, PayConsultancyRequest(paymentMethodId))
    }

    /**
     * Booking is a PATCH of the consultancy carrying only the chosen slot id, such as a
     * ConsultancyTimeSlot's consultantSlotId.
     */
    fun bookTimeSlot(uuid: String, consultantSlotId: String): Single<ConsultancyResponse> {
        return api.updateTimeSlot(uuid, UpdateConsultancyDateRequest(consultantSlotId))
    }

    fun sendMessage(uuid:String, message: String): Single<ConsultancyResponse> {
        return api.sendMessage(uuid, UpdateConsultancyMessageRequest(message))
    }

    fun updateProduct(uuid: String, productId: String): Single<ConsultancyResponse> {
        return api.updateProduct(uuid, UpdateConsultancyProductRequest(productId))
    }

    /**
     * The topic string is sent as given and is not checked against the ConsultancyTopic values
     * here.
     */
    fun updateTopic(uuid: String, topic: String): Single<ConsultancyResponse> {
        return api.updateTopic(uuid, UpdateConsultancyTopicRequest(topic))
    }
}
