/*
 * Reduces a user to a two-way registration state, with extensions that classify an optional or
 * present User by its account kind.
 */
package com.mi.great.user.domain

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

sealed class UserRegistration {
    /**
     * A single shared instance, so every unregistered result is the same object.
     */
    object UnregisteredUser : UserRegistration()

    class RegisteredUser(val user: User) : UserRegistration() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RegisteredUser) return false

            if (user != other.user) return false

            return true
        }

        override fun hashCode(): Int {
            return user.hashCode()
        }

        override fun toString(): String = "RegisteredUser(user=$user)"
    }
}

/**
 * A None yields UnregisteredUser; a Some is unwrapped with t and classified by
 * User.toRegisteredUser.
 */
fun Option<User>.toRegisteredUser(): UserRegistration {
    return when (this) {
        is None -> UserRegistration.UnregisteredUser
        is Some<User> -> t.toRegisteredUser()
    }
}

/**
 * Google, verified-email and Facebook users count as registered; anonymous and unverified-email
 * users do not. The when is an exhaustive expression over the sealed class, so a new User kind
 * fails to compile here until it is mapped.
 */
fun User.toRegisteredUser(): UserRegistration {
    return when (this) {
        is User.GoogleUser -> UserRegistration.RegisteredUser(this)
        is User.AnonymousUser -> UserRegistration.UnregisteredUser
        is User.VerifiedEmailUser -> UserRegistration.RegisteredUser(this)
        is User.UnverifiedEmailUser -> UserRegistration.UnregisteredUser
        is User.FacebookUser -> UserRegistration.RegisteredUser(this)
    }
}
