/*
 * Gson model of one page of payment methods. toPaginatedPaymentMethods converts the page, and each
 * entry through PaymentMethodResponse.toPaymentMethod, into domain objects.
 */
package com.mi.great.features.payments.network.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.payments.domain.PaginatedPaymentMethods

data class PaginatedPaymentMethodsResponse(
    @SerializedName("object") private val paymentsObject: String?,
    @SerializedName("url") private val url: String?,
    @SerializedName("has_more") private val hasMore: Boolean,
    @SerializedName("data") private val data: List<PaymentMethodResponse>?
) {
    /**
     * data!! throws NullPointerException when "data" is absent or null, while an empty array maps
     * to an empty list.
     */
    fun toPaginatedPaymentMethods() =
        PaginatedPaymentMethods(
            this.paymentsObject, this.url, this.hasMore, this.data!!.map { it.toPaymentMethod() }
        )
}
