/*
 * Sends the app's sign-up, login and email checks to the backend through Retrofit and RxJava, and
 * stores any user token that comes back. Each public method builds a request body and posts it
 * through the private AuthService. On each returned Response it then calls TokenResponseHandler,
 * whose callback hands the token to setUpUserToken, and only after that maps the response to its
 * body. Tokens go into the HttpClientProvider the repository was built with. checkEmail is the one
 * call that returns a Completable and stores no token.
 */
package com.mi.great.features.authentication.data

import com.google.gson.Gson
import com.mi.great.d.e.mapper.UserResponse
import com.mi.great.features.auth.request.AnonymousUserSignupRequest
import com.mi.great.features.auth.request.EmailCheckRequest
import com.mi.great.features.auth.request.EmailValidationRequest
import com.mi.great.features.auth.request.UserLoginRequest
import com.mi.great.features.auth.request.UserSignupRequest
import com.mi.great.features.authentication.TokenResponseHandler
import com.mi.great.features.authentication.UserAuthenticator.LoginRequest
import com.mi.great.features.authentication.UserAuthenticator.SignupRequest
import com.mi.great.features.authentication.UserAuthenticator.SocialSignupRequest
import com.mi.great.network.HttpClientProvider
import com.mi.great.network.UserToken
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import timber.log.Timber

class AuthRepository(
    private val okHttpClientProvider: HttpClientProvider,
    backendUrl: String,
    private val gson: Gson,
    networkThread: Scheduler = Schedulers.io()
) {

    /**
     * Every endpoint is a POST with a JSON body. Because the return types wrap Response, a non-2xx
     * status still arrives as a success, so the doOnSuccess steps below also run for error
     * replies.
     */
    private interface AuthService {
        @POST("v1/auth/signup")
        fun signup(@Body request: UserSignupRequest): Single<Response<UserResponse>>

        @POST("v1/auth/validateEmail")
        fun validateEmail(@Body request: EmailValidationRequest): Single<Response<UserResponse>>

        @POST("v1/auth/checkEmail")
        fun checkEmail(@Body request: EmailCheckRequest): Completable

        @POST("v1/auth/login")
        fun login(@Body request: UserLoginRequest): Single<Response<UserResponse>>

        @POST("v1/auth/anonymous-signup")
        fun anonymousSignup(@Body request: AnonymousUserSignupRequest): Single<Response<UserResponse>>
    }

    /**
     * The client is read from the provider once, at construction; api below captures this
     * instance, so assigning the field later would not change the client Retrofit uses.
     */
    private var httpClient: OkHttpClient = okHttpClientProvider.client

    /**
     * createWithScheduler subscribes every call on networkThread, which is io by default, so
     * callers need not add subscribeOn. The same Gson writes request bodies and parses
     * UserResponse. A backendUrl with a path must end in '/', or Retrofit throws here.
     */
    private val api: AuthService = Retrofit
        .Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(
            RxJava2CallAdapterFactory.createWithScheduler(networkThread)
        )
        .baseUrl(backendUrl)
        .client(httpClient)
        .build()
        .create(AuthService::class.java)

    fun signup(
        request: SignupRequest,
        languages: List<String>,
        countries: List<String>,
        installUUID: String
    ): Single<UserResponse> {
        // Email sign-up always sends type "email" and no profile picture, and unwraps the already
        // validated email and password into id and passphrase.
        return api.signup(
            UserSignupRequest(
                installUUID = installUUID,
                type = "email",
                id = request.email.value,
                passphrase = request.password.value,
                firstname = request.firstname,
                lastname = request.lastname,
                profilePic = null,
                languages = languages,
                countries = countries
            )
        )
            .doOnSuccess {
                // This runs before map, so the token is stored before any subscriber receives the
                // mapped user.
                TokenResponseHandler.handleResponse(gson, it) { token ->
                    setUpUserToken(token)
                }
            }
            .map(SignupMapper)
    }

    fun signupWithDetails(
        type: String,
        request: SocialSignupRequest,
        installUUID: String
    ): Single<UserResponse> {
        // Social sign-up reuses the email sign-up's credential fields: the social id goes as id,
        // the token as passphrase.
        return api.signup(
            UserSignupRequest(
                installUUID = installUUID,
                type = type,
                id = request.id,
                passphrase = request.token,
                firstname = request.firstname,
                lastname = request.lastname,
                profilePic = request.avatar,
                languages = request.languages,
                countries = request.countries
            )
        )
            .doOnSuccess {
                TokenResponseHandler.handleResponse(gson, it) { token ->
                    setUpUserToken(token)
                }
            }
            .map(SignupWithDetailsMapper)
    }

    /**
     * Anonymous sign-up sends no credentials, only the install id, languages and countries.
     */
    fun anonymousLogin(
        languages: List<String>,
        countries: List<String>,
        installUUID: String
    ): Single<UserResponse> {
        return api.anonymousSignup(AnonymousUserSignupRequest(installUUID, languages, countries))
            .doOnSuccess {
                TokenResponseHandler.handleResponse(gson, it) { token ->
                    setUpUserToken(token)
                }
            }
            .map(AnonymousLoginMapper)
    }

    /**
     * This posts the token string taken from a validation link and can yield a logged-in user with
     * a fresh session token.
     */
    fun validateEmail(token: String): Single<UserResponse> {
        return api.validateEmail(EmailValidationRequest(token))
            .doOnSuccess {
                // Inside this lambda, token is the UserToken from the response; it shadows the
                // validation string passed to the method.
                TokenResponseHandler.handleResponse(gson, it) { token ->
                    setUpUserToken(token)
                }
            }
            .map(ValidateEmailMapper)
    }

    /**
     * Without a Response wrapper, RxJava's Retrofit adapter completes only on a 2xx status and
     * otherwise fails with an HttpException.
     */
    fun checkEmail(email: String): Completable {
        return api.checkEmail(EmailCheckRequest(email))
    }

    /**
     * Arguments go in positional order: install id, type, id, passphrase. Here the email is the id
     * and the password is the passphrase.
     */
    fun login(type: String, request: LoginRequest, installUUID: String): Single<UserResponse> {
        return api.login(UserLoginRequest(installUUID, type, request.email.value, request.password.value))
            .doOnSuccess {
                TokenResponseHandler.handleResponse(gson, it) { token ->
                    setUpUserToken(token)
                }
            }
            .map(LoginMapper)
    }

    /**
     * This uses the same login endpoint, but with a caller-supplied id and token instead of a
     * validated email and password.
     */
    fun loginWithCredentials(
        type: String,
        id: String,
        token: String,
        installUUID: String
    ): Single<UserResponse> {
        return api.login(UserLoginRequest(installUUID, type, id, token))
            .doOnSuccess {
                TokenResponseHandler.handleResponse(gson, it) { token ->
                    setUpUserToken(token)
                }
            }
            .map(LoginWithCredentialsMapper)
    }

    /**
     * Only a fixed message is logged, never the token value.
     */
    private fun setUpUserToken(token: UserToken) {
        Timber.i("setting up new user token")
        okHttpClientProvider.saveToken(token)
    }
}
