package com.mi.great.features.user

import com.mi.great.data.UserRepository
import f.a.b_2

class PasswordResetUseCase(private val userContract: UserRepository) {

    /**
     * A reset is requested through sendEmailVerification for the given address.
     */
    fun requestPasswordReset(email: String): b_2 {
        return userContract.sendEmailVerification(email)
    }

}
