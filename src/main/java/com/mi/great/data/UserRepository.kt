/*
 * Declares user data operations: observing the current user, updating profile fields on the
 * backend, password reset and change, bookmarks, and accepting terms. ChangePasswordRequest
 * bundles a reset token with validated password fields, and it can only be built when every
 * validation passes.
 */
package com.mi.great.data

import arrow.core.Option
import arrow.core.extensions.option.applicative.applicative
import arrow.core.extensions.option.applicative.map
import arrow.core.some
import com.mi.great.features.validation.Password
import com.mi.great.features.validation.PasswordConfirmation
import com.mi.great.user.domain.PaginatedCombinedBookmarks
import com.mi.great.user.domain.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface UserRepository {
    /**
     * @return an [Observable] that emits the current [User] as an [Option], empty when there is no user
     */
    fun observeUser(): Observable<Option<User>>

    /**
     * Replaces the current user, where an empty Option means there is no user.
     */
    fun updateUser(newUser: Option<User>)

    fun updateProfilePic(fileUrl: String): Single<out User>

    fun updateName(firstname: String, lastname: String): Single<out User>

    fun updateConsultingCountry(consultingCountry: String): Single<out User>

    fun requestPasswordReset(email: String): Completable

    fun getBookmarks(page: Int, pageSize: Int): Single<PaginatedCombinedBookmarks>

    fun requestPasswordChange(user: User.VerifiedEmailUser): Completable

    fun changePassword(token: String, newPassword: String): Completable

    fun updateLocale(languages: List<String>, countries: List<String>): Single<out User>

    fun updatePhoneNumber(phoneNumber: String): Single<out User>

    fun updateStatus(status: String): Single<out User>

    fun acceptTerms(version: Int): Single<out User>

    data class ChangePasswordRequest(
        val token: String,
        val password: Password,
        val repeatPassword: PasswordConfirmation,
    ) {
        companion object {
            /**
             * Combines three Options applicatively, so the result is Some only if both
             * Password.create and PasswordConfirmation.create return Some, and any None makes the
             * whole result None. The token is always wrapped with some, so it never causes None on
             * its own.
             */
            fun create(
                token: String,
                password: String,
                repeatPassword: String,
            ): arrow.core.Option<ChangePasswordRequest> =
                Option.applicative()
                    .tupled(
                        token.some(),
                        Password.create(password),
                        PasswordConfirmation.create(password, repeatPassword)
                    )
                    .map {

                        // The tuple fields a, b and c hold the token, password and confirmation,
                        // in the order they were passed to tupled.
                        ChangePasswordRequest(
                            it.a,
                            it.b,
                            it.c
                        )
                    }
        }
    }
}
