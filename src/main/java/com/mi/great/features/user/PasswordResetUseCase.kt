package com.mi.great.features.user

import com.mi.great.data.UserRepository
import io.reactivex.Completable

class PasswordResetUseCase(private val userContract: UserRepository) {

    /**
     * A reset is requested through requestPasswordReset for the given address.
     */
    fun requestPasswordReset(email: String): Completable {
        return userContract.requestPasswordReset(email)
    }

}
