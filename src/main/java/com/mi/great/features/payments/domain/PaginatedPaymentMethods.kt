/*
 * Immutable value pairing a list of PaymentMethod entries with the nullable paging fields and
 * hasMore.
 */
package com.mi.great.features.payments.domain

data class PaginatedPaymentMethods(val paymentsObject : String?, val url : String?, val hasMore : Boolean, val data : List<PaymentMethod>)
