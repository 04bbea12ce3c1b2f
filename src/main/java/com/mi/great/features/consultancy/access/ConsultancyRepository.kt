/*
 * Defines the asynchronous contract for consultancy data: each call returns an RxJava Single that
 * emits one value or an error, and deletion returns a Completable. Most calls that change a
 * consultancy take its uuid and emit the resulting Consultancy, so callers can replace their copy
 * with what is emitted.
 */
package com.mi.great.features.consultancy.access

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyProduct
import com.mi.great.features.consultancy.domain.ConsultancyProducts
import com.mi.great.features.consultancy.domain.PaginatedAvailableDays
import com.mi.great.features.consultancy.domain.PaginatedConsultancies
import com.mi.great.features.consultancy.network.request.DateTimeRange
import io.reactivex.Completable
import io.reactivex.Single

interface ConsultancyRepository {

    fun createConsultancy(): Single<Consultancy>

    fun getConsultancyProducts(): Single<ConsultancyProducts>

    fun getConsultancy(uuid: String): Single<Consultancy>

    /**
     * This is the only operation typed Completable rather than Single, so no Consultancy is handed back after
     * deletion.
     */
    fun deleteConsultancy(uuid: String): Completable

    fun payConsultancy(consultingUuid: String, paymentMethodId: String): Single<Consultancy>

    /**
     * Fetches one page of consultancies; how pages are numbered is left to the implementation.
     */
    fun getConsultancies(page: Int): Single<PaginatedConsultancies>

    fun getAvailableDays(page: Int, dateRange: DateTimeRange): Single<PaginatedAvailableDays>

    fun updateConsultancyMessage(consultancyUuid: String, message: String): Single<Consultancy>

    /**
     * Looks up a single product by id, separately from the full list returned by
     * getConsultancyProducts.
     */
    fun getConsultancyProduct(productId: String): Single<ConsultancyProduct>

    fun updateConsultancySlot(consultancyUuid: String, consultantSlotId: String): Single<Consultancy>

    fun updateConsultancyTopic(consultancyUuid: String, topic: String): Single<Consultancy>

    fun updateConsultancyProduct(consultancyUuid: String, productId: String): Single<Consultancy>

}
