package com.mi.great.features.validation

import arrow.core.Option

class Email private constructor(val value: String) {
    companion object {
        fun create(email: String): Option<Email> =
            if (email.isNotEmpty() && !email.contains(" ") && email.contains("@") && email.contains(".")) Option.just(
                Email(email)
            )
            else Option.empty()
    }
}
