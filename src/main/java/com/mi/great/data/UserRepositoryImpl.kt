/*
 * Implements UserRepository on top of the account backend and local user storage. A behavior
 * subject holds the current user. It is seeded from storage on the io scheduler when the
 * repository is constructed, and updateUser later replaces it and also saves or clears storage.
 * Profile updates call the backend, map the response to a domain user and publish it through
 * transformUserUpdate. Password, reset and bookmark calls go straight to the backend and leave the
 * subject alone.
 */
package com.mi.great.data

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.some
import com.mi.great.account.AccountApi
import com.mi.great.d.e.mapper.TermsAndConditions
import com.mi.great.d.e.mapper.UserResponse
import com.mi.great.user.domain.PaginatedCombinedBookmarks
import com.mi.great.user.domain.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

/**
 * A repository to retrieve user data
 */
class UserRepositoryImpl(
    private val backend: AccountApi,
    private val userStorage: UserStorage,
    ioThread: Scheduler = Schedulers.io(),
) : UserRepository {
    /**
     * Starts without a value, so observeUser subscribers receive nothing until the restore in init
     * or an updateUser call emits.
     */
    private val userSubject: BehaviorSubject<Option<User>> = BehaviorSubject.create()

    init {
        // The subscription is not kept; if reading storage fails, the error is only logged and the
        // subject stays empty.
        Single.fromCallable { userStorage.getUser() }
            .subscribeOn(ioThread)
            .subscribe(
                {
                    Timber.d("restored user: $it")
                    userSubject.onNext(it)
                },
                {
                    Timber.e(it, "error in user sub")
                },
            )
    }

    /**
     * Wraps a backend call. On success the mapped user is published and saved through updateUser.
     * On failure the current user stays published, stored data is left untouched, and the error
     * reaches the caller.
     */
    private fun transformUserUpdate(
        message: String,
        errorMessage: String
    ):(Single<UserResponse?>)->Single<out User>   {
        // Returns a function, and each update method passes it the Single it built from the
        // backend. Nothing is logged or published unless the caller subscribes to the result.
        return {
            it.map { it.toDomainUser() }
                .doOnSuccess {
                    Timber.d("$message, user: $it")
                    // Publishing through updateUser means every observeUser subscriber gets the
                    // new user, and storage is rewritten in the same step.
                    this.updateUser(it.some())
                }
                .doOnError {
                    Timber.e(it, errorMessage)
                }
        }

    }


    /**
     * Every subscriber first gets the restored (or latest) user, None when there is none.
     * defaultIfEmpty only applies if the subject completes without items.
     * hide keeps callers from casting back to the subject.
     */
    override fun observeUser(): Observable<Option<User>> =
        userSubject
            .distinctUntilChanged()
            .doOnNext { Timber.d("getting user: %s", it) }.doOnError { Timber.e(it) }
            .defaultIfEmpty(arrow.core.none<User>())
            .hide()

    override fun requestPasswordReset(email: String): Completable =
        backend.requestPasswordReset(email)

    override fun getBookmarks(page: Int, pageSize: Int): Single<PaginatedCombinedBookmarks> =
        backend
            .getBookmarks(page, pageSize)
            .map { it.toPaginatedCombinedBookmarks() }

    override fun requestPasswordChange(user: User.VerifiedEmailUser): Completable =
        backend.requestPasswordResetByEmail(user.email)

    override fun changePassword(token: String, newPassword: String): Completable =
        backend.changePassword(
            token,
            newPassword
        )

    override fun updateName(firstname: String, lastname: String): Single<out User> {
       return this.transformUserUpdate(
            "updated user profile status",
            "Error changing user profile status!"
        )(backend.updateName(
            firstname = firstname,
            lastname = lastname
        ))
    }


    override fun updateProfilePic(fileUrl: String): Single<out User> {
        return this.transformUserUpdate(
            "updated user profile pic",
            "Error changing user profile pic!"
        )(backend.updateProfilePicture(
            profilePicUri = fileUrl
        ))
    }

    override fun updateConsultingCountry(consultingCountry: String): Single<out User> {
        return this.transformUserUpdate(
            "updated user locale",
            "Error changing consulting country!"
        )(backend.updateConsultingCountry(
            consultingCountry = consultingCountry
        ))
    }


    override fun updateUser(newUser: Option<User>) {
        // The subject emits before the user is persisted, so observers already have the new value
        // even if the storage write then throws.
        userSubject.onNext(newUser)
        Timber.i("updating user: %s", newUser)
        // A None clears the stored user, so a repository constructed later restores None.
        when (newUser) {
            is Some -> userStorage.saveUser(newUser.t)
            is None -> userStorage.clear()
        }
    }

    override fun updateLocale(languages: List<String>, countries: List<String>): Single<out User> {
        return this.transformUserUpdate(
            "updated user locale",
            "Error changing user locale!"
        )(backend.changeLanguages(
            languages = languages,
            countries = countries
        ))
    }

    override fun updatePhoneNumber(phoneNumber: String): Single<out User> {
        return this.transformUserUpdate(
            "updated user profile status",
            "Error changing user profile status!"
        )(backend.updatePhone(
            phoneNumber = phoneNumber
        ))

    }

    override fun updateStatus(status: String): Single<out User> {
        return this.transformUserUpdate(
            "updated user profile status",
            "Error changing user profile status!"
        )(backend.updateStatus(
            profileStatus = status
        ))
    }

    override fun acceptTerms(version: Int): Single<out User> {

        // The acceptance time is taken when acceptTerms is called, not when the returned Single is
        // subscribed.
        val now = OffsetDateTime.now()
        return this.transformUserUpdate(
            "user accepted T&C/PP",
            "Error user accepting T&C/PP!"
        )(backend.acceptTerms(TermsAndConditions(version, now)))
        }

}
