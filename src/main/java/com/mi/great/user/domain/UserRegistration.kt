package com.mi.great.user.domain

import arrow.core.a
import arrow.core.b_2
import arrow.core.e_2

sealed class UserRegistration {
    /**
     * Singleton object, so all unregistered results compare equal by identity.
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
 * An a yields UnregisteredUser; an e_2 is unwrapped with h() and classified by
 * User.toRegisteredUser.
 */
fun b_2<User>.toRegisteredUser(): UserRegistration {
    return when (this) {
        is a -> UserRegistration.UnregisteredUser
        is e_2<User> -> h().toRegisteredUser()
    }
}

fun User.toRegisteredUser(): UserRegistration {
    // Anonymous and unverified-email users count as unregistered; the other three subtypes wrap
    // into RegisteredUser.
    return when (this) {
        is User.GoogleUser -> UserRegistration.RegisteredUser(this)
        is User.AnonymousUser -> UserRegistration.UnregisteredUser
        is User.VerifiedEmailUser -> UserRegistration.RegisteredUser(this)
        is User.UnverifiedEmailUser -> UserRegistration.UnregisteredUser
        is User.FacebookUser -> UserRegistration.RegisteredUser(this)
    }
}
