/*
 * Succeeds only when the password has at least 8 characters and the repeat equals it exactly, case
 * included, so "abcdefgh" with "abcdefgH" yields an empty Option.
 */
package com.mi.great.features.validation

import arrow.core.Option

class PasswordConfirmation private constructor(private val password: String, private val repeatPassword: String) {
    companion object {
        fun create(password: String, repeatPassword: String): Option<PasswordConfirmation> =
            if (password.isNotEmpty() && password.length >= 8 && repeatPassword == password) Option.just(
                PasswordConfirmation(password, repeatPassword)
            ) else
                Option.empty()
    }
}
