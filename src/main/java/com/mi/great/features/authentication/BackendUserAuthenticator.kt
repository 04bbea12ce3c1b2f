/*
 * Turns each backend authentication call into a domain User stream and keeps the stored current
 * user in step with its outcome. Every login and signup method asks the AuthRepository for a
 * UserResponse Single and passes it through buildUserResultMapper. That mapper converts the
 * response to a User and logs it, then stores the user in the UserRepository on success or clears
 * it on error. Email signup and validation then narrow the result to the expected User subtype,
 * checkEmail turns the backend's completion or failure into an EmailCheckResult, and logout only
 * clears the stored user.
 */
package com.mi.great.features.authentication

import arrow.core.Option
import arrow.core.some
import com.mi.great.d.e.mapper.UserResponse
import com.mi.great.data.UserRepository
import com.mi.great.features.authentication.data.AuthRepository
import com.mi.great.user.domain.User
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import timber.log.Timber

class BackendUserAuthenticator(private val backend: AuthRepository,
                               private val userManager: UserRepository): UserAuthenticator {
    /**
     * Supplies the result used when the backend email check completes without error, meaning the
     * address is already taken.
     */
    private object EmailCheckSupplier: Callable<UserAuthenticator.EmailCheckResult> {
        override fun call() = UserAuthenticator.EmailCheckResult.EmailAlreadyRegistered

    }
    /**
     * Any error from the email check, whatever its cause, is read as the address being free.
     */
    private object EmailErrorMapper: Function<Throwable, UserAuthenticator.EmailCheckResult> {
        override fun apply(t: Throwable) = UserAuthenticator.EmailCheckResult.EmailAvailable
    }

    private object UserResultMapper {
        object ResponseToUserMapper: Function<UserResponse, User> {
            override fun apply(t: UserResponse): User {
                return t.toDomainUser()
            }
        }
    }

    /**
     * Throws ClassCastException if the backend returned another User subtype, and by then
     * doOnSuccess has already stored that user; VerifiedEmailCaster below follows the same rule.
     */
    private object UnverifiedEmailCaster: Function<User, User.UnverifiedEmailUser> {
        override fun apply(t: User): User.UnverifiedEmailUser {
            return t as User.UnverifiedEmailUser
        }
    }
    private object VerifiedEmailCaster: Function<User, User.VerifiedEmailUser> {
        override fun apply(t: User): User.VerifiedEmailUser {
            return t as User.VerifiedEmailUser
        }
    }

    /**
     * Builds the transformer shared by all login and signup paths; the two strings only change the
     * log output. The side effects run when the returned Single is subscribed, so the stored user
     * changes only once the call produces a result.
     */
    private fun buildUserResultMapper(logMessage: String, errorMessage: String)
            : (Single<out UserResponse>) -> Single<out User> {
        return { foo: Single<out UserResponse> ->
            foo
                    .map(UserResultMapper.ResponseToUserMapper)
                    .doOnSuccess(Consumer<User> { t: User ->
                        Timber.d("$logMessage, new user: $t")
                        userManager.updateUser(t.some())
                    })
                    .doOnError(Consumer<Throwable> { t: Throwable ->
                        Timber.e(t, errorMessage)
                        // A failed call leaves no user stored, even if one was stored before.
                        userManager.updateUser(Option.empty())
                    })
        }

    }

    /**
     * Clears the stored user at call time rather than on subscription, never contacts the backend,
     * and always reports true.
     */
    override fun logout(): Single<Boolean> {
        userManager.updateUser(Option.empty())
        return Single.just(true)
    }
    override fun loginWithEmail(request: UserAuthenticator.LoginRequest, installUUID: String)
            : Single<out User> {

        val loginWithEmailResponse: Single<out UserResponse> =
                backend.login("email", request, installUUID)
        return buildUserResultMapper("logged in email user", "Error email logging in user!")(loginWithEmailResponse)
    }

    /**
     * Example: the backend call completes, so the result is EmailAlreadyRegistered; the backend
     * call fails with any error, so the result is EmailAvailable.
     */
    override fun checkEmail(email: String): Single<out UserAuthenticator.EmailCheckResult> {
        return backend.checkEmail(email)
                .toSingle(EmailCheckSupplier)
                .onErrorReturn(EmailErrorMapper)
    }

    override fun signupSocial(type: String,
                              request: UserAuthenticator.SocialSignupRequest,
                              installUUID: String): Single<out User> {

        val signupWithEmailResponse =
                backend.signupWithDetails(type, request, installUUID)
        return buildUserResultMapper("got new social user", "Error social signup user!")(signupWithEmailResponse)

    }

    override fun signupAnonymous(languages: List<String>, countries: List<String>,
                                 installUUID: String): Single<out User> {

        val signupAnonResponse: Single<out UserResponse> = backend.anonymousLogin(languages, countries, installUUID)
        return buildUserResultMapper("got new anonymous user", "Error anon logging in user!")(signupAnonResponse)
    }

    override fun loginSocial(type: String, id: String, token: String,
                             installUUID: String): Single<out User> {
        val signupAnonResponse: Single<out UserResponse> = backend.loginWithCredentials(type, id, token, installUUID)
        return buildUserResultMapper("logged in social user", "Error social logging in user!")(signupAnonResponse)
    }


    /**
     * The user is stored before the cast, so a response that is not an unverified email user stays
     * in UserRepository yet still ends this Single with ClassCastException.
     */
    override fun signupEmail(request: UserAuthenticator.SignupRequest,
                             languages: List<String>,
                             countries: List<String>,
                             installUUID: String): Single<User.UnverifiedEmailUser> {

        val signupWithEmailResponse = backend.signup(request, languages, countries, installUUID)
        return buildUserResultMapper("got new email user", "Error email signup user!")(signupWithEmailResponse)
                .map(UnverifiedEmailCaster)

    }

    /**
     * Reuses the email login log messages; the result must be a verified email user, or the cast
     * fails after the user has been stored.
     */
    override fun validateEmail(token: String): Single<User.VerifiedEmailUser> {

        val signupWithEmailResponse: Single<out UserResponse> = backend.validateEmail(token)
        return buildUserResultMapper("logged in email user", "Error email logging in user!")(signupWithEmailResponse)
                .map(VerifiedEmailCaster)
    }


}
