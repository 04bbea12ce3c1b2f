/*
 * Retrofit interface declaring the HTTP endpoints for the current user's consultancies and for the
 * public consultancy types. ConsultancyBackend turns it into a live client with Retrofit.create
 * and wraps every call. Each method returns an RxJava Single, or a Completable for delete, and
 * nothing is sent until that result is subscribed. Creation and payment use v2 paths, while all
 * other calls use v1. Visibility is internal, so code outside this module reaches these endpoints
 * only through ConsultancyBackend.
 */
package com.mi.great.features.consultancy.network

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

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ConsultancyApi {

    /**
     * Sends a POST with no body and returns the created consultancy parsed into
     * ConsultancyResponse.
     */
    @POST("v2/me/consultancy")
    fun createConsultancy(): Single<ConsultancyResponse>
    /**
     * A Completable reports only success or failure, so any response body is not parsed.
     */
    @DELETE("v1/me/consultancy/{consultingUUID}")
    fun deleteConsultancy(@Path("consultingUUID") consultingUUID: String): Completable

    @POST("v2/me/consultancy/{consultingUUID}/pay")
    fun payConsultancy(
        @Path("consultingUUID") consultingUUID: String,
        @Body request: PayConsultancyRequest
    ): Single<ConsultancyResponse>

    /**
     * Paging goes in the query string; for example, ConsultancyBackend sends page=2&pagelen=20.
     */
    @GET("v1/me/consultancy")
    fun getConsultancies(
        @Query("page") page: Int,
        @Query("pagelen") pagelen: Int
    ): Single<ConsultanciesResponse>

    @GET("v1/me/consultancy/{uuid}")
    fun getConsultancy(
        @Path("uuid") uuid: String
    ): Single<ConsultancyResponse>

    @GET("v1/consultancy/types")
    fun getConsultancyTypes(): Single<ConsultancyProductsResponse>

    /**
     * Uses POST so the DateTimeRange can travel as a JSON body, while page and pagelen still go in
     * the query string.
     */
    @POST("v1/me/consultingAvailableDays")
    fun searchAvailableDays(
        @Query("page") page: Int,
        @Query("pagelen") pagelen: Int,
        @Body dateTimeRange: DateTimeRange
    ): Single<AvailableDaysResponse>

    /**
     * This method and the next three PATCH the same URL, so the serialized body type alone decides
     * which field of the consultancy changes.
     */
    @PATCH("v1/me/consultancy/{consultingUuid}")
    fun updateProduct(
        @Path("consultingUuid") uuid: String,
        @Body date: UpdateConsultancyProductRequest
    ): Single<ConsultancyResponse>

    @PATCH("v1/me/consultancy/{consultingUuid}")
    fun updateTimeSlot(
        @Path("consultingUuid") uuid: String,
        @Body date: UpdateConsultancyDateRequest
    ): Single<ConsultancyResponse>

    @PATCH("v1/me/consultancy/{consultingUuid}")
    fun sendMessage(
        @Path("consultingUuid") uuid: String,
        @Body data: UpdateConsultancyMessageRequest
    ): Single<ConsultancyResponse>

    @PATCH("v1/me/consultancy/{consultingUuid}")
    fun updateTopic(
        @Path("consultingUuid") uuid: String,
        @Body date: UpdateConsultancyTopicRequest
    ): Single<ConsultancyResponse>
}
