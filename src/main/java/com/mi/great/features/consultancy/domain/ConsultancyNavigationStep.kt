/*
 * Lists the consultancy flow steps as singleton objects, each holding its step string; that string
 * is private, so outside code cannot read it back.
 */
package com.mi.great.features.consultancy.domain

sealed class ConsultancyNavigationStep(private val step:String){

    object TopicSelection: ConsultancyNavigationStep(STEP_TOPIC)
    object AdditionalInfo: ConsultancyNavigationStep(STEP_ADDITIONALS)
    object ProductSelection: ConsultancyNavigationStep(STEP_PRODUCT)
    object DateSelection: ConsultancyNavigationStep(STEP_DATE_SELECTION)
    object PhoneSelection: ConsultancyNavigationStep(STEP_PHONE_SELECTION)
}
