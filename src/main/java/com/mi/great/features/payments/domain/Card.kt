/*
 * Immutable card details; every field except expiry month and year may be null.
 */
package com.mi.great.features.payments.domain

data class Card(val brand : String?, val country: String?, val expMonth: Int, val expYear: Int, val funding : String?, val last4 : String?) {
}
