/*
 * Wraps a list of ConsultancyProduct in data; only data is public, while the other envelope fields
 * are private.
 */
package com.mi.great.features.consultancy.domain

data class ConsultancyProducts(private val objectX: String?,
                               private val url: String?,
                               private val hasMore: Boolean,
                               val data: List<ConsultancyProduct>)
