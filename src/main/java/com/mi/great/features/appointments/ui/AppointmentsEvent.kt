/*
 * Defines the single event the appointments view sends to load its data.
 */
package com.mi.great.features.appointments.ui

sealed class AppointmentsEvent {

    object LoadProfile : AppointmentsEvent()
}
