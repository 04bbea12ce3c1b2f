/*
 * Hands the stored user to profile screens, either as a stream of optional users or once as a
 * UserRegistration, and passes consulting-country and phone-number updates straight to
 * UserRepository.
 */
package com.mi.great.d.auth

import arrow.core.Option
import com.mi.great.data.UserRepository
import com.mi.great.user.domain.User
import com.mi.great.user.domain.UserRegistration
import com.mi.great.user.domain.toRegisteredUser
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

class UserProfileInteractor(private val userManager: UserRepository) {
    fun getUserOptions(): Observable<Option<User>> = userManager.observeUser()

    /**
     * Only the first value from observeUser is used, converted with toRegisteredUser; firstOrError
     * fails the Single if the stream completes without emitting.
     */
    fun getUserRegistration(): Single<UserRegistration> =
        userManager.observeUser()
            .map(UserRegistrationMapper)
            .firstOrError()

    fun updateConsultingCountry(consultingCountry: String) = userManager.updateConsultingCountry(consultingCountry)

    fun updatePhoneNumber(phoneNumber: String) = userManager.updatePhoneNumber(phoneNumber)

    private object UserRegistrationMapper : Function<Option<User>, UserRegistration> {
        override fun apply(t: Option<User>): UserRegistration =
            t.toRegisteredUser()
    }
}
