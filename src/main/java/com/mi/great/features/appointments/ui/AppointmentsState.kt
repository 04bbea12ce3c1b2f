/*
 * Lists every state the appointments screen can show. Loading and Unauthenticated carry no data.
 * Error carries its cause, and the two loaded states carry the anonymous user or the Full
 * consultancies.
 */
package com.mi.great.features.appointments.ui

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.user.domain.User

/**
 * User's consultancies view state.
 */
sealed class AppointmentsState {

    object Loading : AppointmentsState()

    data class Error(
        val error: Throwable
    ) : AppointmentsState()

    data class AnonymousUserLoaded(
        val profile: User.AnonymousUser
    ) : AppointmentsState()

    object Unauthenticated : AppointmentsState()

    data class ConsultanciesLoaded(
        val consultancies: List<Consultancy.Full>
    ) : AppointmentsState()
}
