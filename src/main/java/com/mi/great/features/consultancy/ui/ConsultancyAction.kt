/*
 * Two requests: fetch consultancy data by uuid, or update the user's phone number.
 */
package com.mi.great.features.consultancy.ui

sealed class ConsultancyAction {
    data class GetConsultancyData(val uuid: String) : ConsultancyAction()
    data class RequestUpdatePhone(val userPhone: String) : ConsultancyAction()
}
