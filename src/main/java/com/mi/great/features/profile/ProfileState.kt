/*
 * Lists the states the profile screen can show: Loading, user info, anonymous user, payment
 * methods or their absence, signed out, and a wrapped error. Each UserInfoLoaded field is null
 * unless the caller sets it.
 */
package com.mi.great.features.profile

import com.mi.great.features.payments.domain.PaginatedPaymentMethods
import com.mi.great.user.domain.User

sealed class ProfileState {
    object Loading : ProfileState()
    data class UserInfoLoaded(val profileImgUrl: String? = null,
                              val name: String? = null,
                              val surname: String? = null,
                              val phone: String? = null) : ProfileState()
    data class AnonymousUserLoaded(val profile: User.AnonymousUser) : ProfileState()
    data class Error(val error: Throwable) : ProfileState()
    data class PaymentMethodsLoaded(val paymentMethods: PaginatedPaymentMethods) : ProfileState()
    object PaymentMethodsEmpty : ProfileState()
    object Unauthenticated : ProfileState()
}
