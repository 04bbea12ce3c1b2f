/*
 * Accepts a password only if it has at least 8 characters, so "abcdefg" yields an empty Option and
 * "abcdefgh" yields a Password.
 */
package com.mi.great.features.validation

import arrow.core.Option

class Password private constructor(val value: String) {
    companion object {
        fun create(password: String): Option<Password> =
            if (password.isNotEmpty() && password.length >= 8) Option.just(
                Password(password)
            )
            else Option.empty()
    }
}
