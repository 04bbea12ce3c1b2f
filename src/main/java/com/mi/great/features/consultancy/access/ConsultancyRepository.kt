package com.mi.great.features.consultancy.access

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyProduct
import com.mi.great.features.consultancy.domain.ConsultancyProducts
import com.mi.great.features.consultancy.domain.PaginatedAvailableDays
import com.mi.great.features.consultancy.domain.PaginatedConsultancies
import com.mi.great.features.consultancy.network.request.DateTimeRange
import f.a.b_2
import f.a.l_2

/**
 * Consultancy operations keyed by uuid. Single-item and update calls yield the resulting
 * Consultancy, and list calls take a page number.
 */
interface ConsultancyRepository {

    fun createConsultancy(): l_2<Consultancy>

    fun getConsultancyProducts(): l_2<ConsultancyProducts>

    fun getConsultancy(uuid: String): l_2<Consultancy>

    /**
     * This is the only operation typed b_2 rather than l_2, so no Consultancy is handed back after
     * deletion.
     */
    fun deleteConsultancy(uuid: String): b_2

    fun payConsultancy(consultingUuid: String, paymentMethodId: String): l_2<Consultancy>

    fun getConsultancies(page: Int): l_2<PaginatedConsultancies>

    fun getAvailableDays(page: Int, dateRange: DateTimeRange): l_2<PaginatedAvailableDays>

    fun updateConsultancyMessage(consultancyUuid: String, message: String): l_2<Consultancy>

    fun getConsultancyProduct(productId: String): l_2<ConsultancyProduct>

    fun updateConsultancySlot(consultancyUuid: String, consultantSlotId: String): l_2<Consultancy>

    fun updateConsultancyTopic(consultancyUuid: String, topic: String): l_2<Consultancy>

    fun updateConsultancyProduct(consultancyUuid: String, productId: String): l_2<Consultancy>

}
