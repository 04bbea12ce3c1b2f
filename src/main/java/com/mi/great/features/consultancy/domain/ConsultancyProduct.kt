/*
 * A purchasable consultancy offer with a currency and Float amount, a duration and an order value;
 * active is its only private field.
 */
package com.mi.great.features.consultancy.domain

data class ConsultancyProduct(val id: String,
                              private val active: Boolean,
                              val description: String?,
                              val name: String?,
                              val duration: Int,
                              val currency: String,
                              val amount: Float,
                              val order: Int)
