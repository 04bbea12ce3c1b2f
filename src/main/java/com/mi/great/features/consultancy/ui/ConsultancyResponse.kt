/*
 * Outcome states of a consultancy operation: pending, failed with an error, dismissed or
 * succeeded.
 */
package com.mi.great.features.consultancy.ui

sealed class ConsultancyResponse {

    object Pending : ConsultancyResponse()

    data class Error(val error: Throwable) : ConsultancyResponse()

    object Dismissed : ConsultancyResponse()

    object Success : ConsultancyResponse()
}
