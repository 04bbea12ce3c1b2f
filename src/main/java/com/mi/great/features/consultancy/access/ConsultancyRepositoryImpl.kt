/*
 * Implements ConsultancyRepository by delegating each call to ConsultancyBackend and mapping the
 * network response to a domain object inside the Rx chain. Conversion therefore runs only when the
 * backend emits, and conversion errors surface as errors of the returned Single. Products are
 * localised with the default Locale, read at mapping time. Deletion passes the backend Completable
 * through unchanged.
 */
package com.mi.great.features.consultancy.access

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.network.ConsultancyBackend
import com.mi.great.features.consultancy.network.request.DateTimeRange
import com.mi.great.features.consultancy.network.response.AvailableDaysResponse
import com.mi.great.features.consultancy.network.response.ConsultanciesResponse
import com.mi.great.features.consultancy.network.response.ConsultancyResponse
import io.reactivex.Single
import java.util.Locale

class ConsultancyRepositoryImpl(private val backend: ConsultancyBackend) : ConsultancyRepository {

    override fun createConsultancy(): Single<Consultancy> = backend.createConsultancy().map(ConsultancyResponse::toConsultancy)

    /**
     * Locale.getDefault() is read when the response arrives, so a locale change between two calls
     * yields differently localised products.
     */
    override fun getConsultancyProducts() = backend.getConsultancyTypes().map {
        it.toConsultancyProducts(Locale.getDefault())
    }

    override fun getConsultancy(uuid: String) = backend.getConsultancy(uuid).map(ConsultancyResponse::toConsultancy)

    override fun deleteConsultancy(uuid: String) = backend.deleteConsultancy(uuid)

    override fun payConsultancy(consultingUuid: String, paymentMethodId: String) =
        backend.payConsultancy(consultingUuid, paymentMethodId).map(ConsultancyResponse::toConsultancy)

    override fun getConsultancies(page: Int) = backend.getConsultancies(page).map(ConsultanciesResponse::toPaginatedConsultancies)

    override fun getAvailableDays(page: Int, dateRange: DateTimeRange) =
        backend.getAvailableDays(page, dateRange).map(AvailableDaysResponse::toPaginatedAvailableDays)

    override fun updateConsultancyMessage(consultancyUuid: String, message: String) =
        backend.sendMessage(consultancyUuid, message).map(ConsultancyResponse::toConsultancy)

    // Picks the product with the given id; fails with NoSuchElementException if none matches
    override fun getConsultancyProduct(productId: String) = backend.getConsultancyTypes().map { product ->
        product.data.first { it.id == productId }.toConsultancyProduct(Locale.getDefault())
    }

    /**
     * Changing the slot goes through bookTimeSlot, so the emitted Consultancy is the backend's
     * state after the booking.
     */
    override fun updateConsultancySlot(consultancyUuid: String, consultantSlotId: String) =
        backend.bookTimeSlot(consultancyUuid, consultantSlotId).map(ConsultancyResponse::toConsultancy)

    override fun updateConsultancyTopic(consultancyUuid: String, topic: String) =
        backend.updateTopic(consultancyUuid, topic).map(ConsultancyResponse::toConsultancy)

    override fun updateConsultancyProduct(consultancyUuid: String, productId: String) =
        backend.updateProduct(consultancyUuid, productId).map(ConsultancyResponse::toConsultancy)
}
