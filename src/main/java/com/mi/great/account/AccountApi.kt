/*
 * Wraps the backend's account endpoints in RxJava types through a private Retrofit service that is
 * built once from the provider's OkHttp client, the Gson instance and the network scheduler. Each
 * public method builds a request body and calls the service. Every PATCH to v1/me returns the full
 * Retrofit Response. That response is first handed to TokenResponseHandler together with setToken,
 * and only then unwrapped by a mapper, so any token handling finishes before subscribers get the
 * user. Bookmark, password-change and password-reset calls return the service's Single or
 * Completable unchanged.
 */
package com.mi.great.account

import com.google.gson.Gson
import com.mi.great.d.e.mapper.BookmarkPage
import com.mi.great.d.e.mapper.TermsAndConditions
import com.mi.great.d.e.mapper.UserResponse
import com.mi.great.features.authentication.TokenResponseHandler
import com.mi.great.network.HttpClientProvider
import com.mi.great.network.UserToken
import com.mi.great.user.request.AcceptTermsAndConditionsRequest
import com.mi.great.user.request.ChangeConsultingCountryRequest
import com.mi.great.user.request.ChangeLocaleRequest
import com.mi.great.user.request.ChangePasswordRequest
import com.mi.great.user.request.ChangePhoneNumberRequest
import com.mi.great.user.request.ChangeProfileImageRequest
import com.mi.great.user.request.ChangeProfileStatusRequest
import com.mi.great.user.request.ChangeUsernameRequest
import com.mi.great.user.request.ResetPasswordRequest
import com.mi.great.user.request.VerifyChangePasswordRequest
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query
import timber.log.Timber

/**
 * Retrofit subscribes every call on networkThread, which defaults to Schedulers.io(), so callers
 * need no subscribeOn.
 */
class AccountApi(private val okHttpClientProvider: HttpClientProvider,
                 backendUrl: String,
                 private val gson: Gson,
                 networkThread: Scheduler = Schedulers.io())
{
    /**
     * The client is read once, when the object is built; because api is built from it right away,
     * reassigning this field later would not change the client api uses.
     */
    private var httpClient: OkHttpClient = okHttpClientProvider.client

    /**
     * Retrofit needs backendUrl to end in a slash for the relative paths below; otherwise baseUrl
     * throws while the object is being built.
     */
    private val api: AccountService = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
            .baseUrl(backendUrl)
            .client(httpClient)
            .build()
            .create(AccountService::class.java)

    private interface AccountService {

        // Retrofit leaves a null page or pagelen out of the query string, so getBookmarks(null,
        // null) sends neither parameter.
        @GET("v1/me/bookmarks")
        fun getBookmarks(@Query("page") page: Int?,@Query("pagelen") pagelen: Int?): Single<BookmarkPage>

        // This endpoint and the next one post to the same path and differ only in the body type
        // they send.
        @POST("v1/auth/resetPasswordReq")
        fun resetPassword(@Body verifyChangePasswordRequest: VerifyChangePasswordRequest): Completable

        @POST("v1/auth/resetPasswordReq")
        fun resetPasswordByEmail(@Body resetPasswordRequest: ResetPasswordRequest): Completable

        // The body is typed Any, so each Change*Request class goes to the same PATCH. Wrapping the
        // result in Response means an HTTP error status still succeeds instead of failing the
        // Single.
        @PATCH("v1/me")
        fun updateMe(@Body body: Any): Single<Response<UserResponse>>

        @POST("v1/auth/changePassword")
        fun changePassword(@Body changePasswordRequest: ChangePasswordRequest): Completable
    }

    /**
     * doOnSuccess runs before map, so the token handler sees the status and the whole response. If
     * the handler throws, the Single ends in error instead of emitting.
     */
    fun acceptTerms(termsAndConditions: TermsAndConditions): Single<UserResponse?>{
            return api.updateMe(AcceptTermsAndConditionsRequest(termsAndConditions))
                .doOnSuccess{
                    TokenResponseHandler.handleResponse(gson,it,this::setToken)
                }
                .map(TermsResponseMapper)
    }


    fun changeLanguages(languages: List<String>, countries: List<String>) =
                api.updateMe(ChangeLocaleRequest(languages, countries))
                    .doOnSuccess{
                        TokenResponseHandler.handleResponse(gson,it,this::setToken)
                    }
                    .map(LanguagesResponseMapper)

    /**
     * This call returns a Completable and skips token handling, unlike the v1/me updates.
     */
    fun changePassword(token: String,newPassword: String) = api.changePassword(ChangePasswordRequest(token,newPassword))


    fun updateProfilePicture(profilePicUri: String) =
        api.updateMe(ChangeProfileImageRequest(profilePicUri))
            .doOnSuccess{
                TokenResponseHandler.handleResponse(gson,it,this::setToken)
            }
            .map(ProfilePicResponseMapper)

    fun updateStatus(profileStatus: String): Single<UserResponse?> =
            api.updateMe(ChangeProfileStatusRequest(profileStatus))
                .doOnSuccess{
                    TokenResponseHandler.handleResponse(gson,it,this::setToken)
                }
                .map(StatusResponseMapper)


    fun updateName(firstname: String,lastname: String) =
        api.updateMe(ChangeUsernameRequest(firstname,lastname))
            .doOnSuccess{
                TokenResponseHandler.handleResponse(gson,it,this::setToken)
            }
            .map(NameResponseMapper)


    fun updatePhone(phoneNumber: String): Single<UserResponse?> =
            api.updateMe(ChangePhoneNumberRequest(phoneNumber))
                .doOnSuccess{
                    TokenResponseHandler.handleResponse(gson,it,this::setToken)
                }
                .map(PhoneResponseMapper)

    /**
     * Returns the service Single unchanged, typed by BookmarkPage.
     */
    fun getBookmarks(page: Int?, pagelen: Int?) = api.getBookmarks(page, pagelen)

    /**
     * Sends a ResetPasswordRequest through resetPasswordByEmail.
     */
    fun requestPasswordReset(email: String): Completable = api.resetPasswordByEmail(ResetPasswordRequest(email))


    fun updateConsultingCountry(consultingCountry: String) =
        api.updateMe(ChangeConsultingCountryRequest(consultingCountry))
            .doOnSuccess{
                TokenResponseHandler.handleResponse(gson,it,this::setToken)
            }
            .map(CountryResponseMapper)

    /**
     * Sends a VerifyChangePasswordRequest through resetPassword. The method names here and on the
     * service pair up the other way round from requestPasswordReset.
     */
    fun requestPasswordResetByEmail(email: String): Completable = api.resetPassword(VerifyChangePasswordRequest(email))


    /**
     * All seven mapper objects return response.body() and nothing else. The body is null for a
     * non-2xx status, such as a 401, or for an empty response, which is why the public methods
     * emit UserResponse?.
     */
    private object TermsResponseMapper: Function<Response<UserResponse>,UserResponse?>{
        override fun apply(response: Response<UserResponse>): UserResponse? {
            return response.body()
        }
    }

    private object LanguagesResponseMapper: Function<Response<UserResponse>,UserResponse?>{
        override fun apply(response: Response<UserResponse>): UserResponse? {
            return response.body()
        }
    }

    private object ProfilePicResponseMapper: Function<Response<UserResponse>,UserResponse?>{
        override fun apply(response: Response<UserResponse>): UserResponse? {
            return response.body()
        }
    }


    private object StatusResponseMapper: Function<Response<UserResponse>,UserResponse?>{
        override fun apply(response: Response<UserResponse>): UserResponse? {
            return response.body()
        }
    }

    private object NameResponseMapper: Function<Response<UserResponse>,UserResponse?>{
        override fun apply(response: Response<UserResponse>): UserResponse? {
            return response.body()
        }
    }

    private object PhoneResponseMapper: Function<Response<UserResponse>,UserResponse?>{
        override fun apply(response: Response<UserResponse>): UserResponse? {
            return response.body()
        }
    }

    private object CountryResponseMapper: Function<Response<UserResponse>,UserResponse?>{
        override fun apply(response: Response<UserResponse>): UserResponse? {
            return response.body()
        }
    }

    /**
     * Passed to TokenResponseHandler as a method reference, so it runs on whichever thread
     * delivers the v1/me response. It stores the token through the same provider that supplied the
     * client.
     */
    private fun setToken(newToken: UserToken) {
        Timber.d("setting up new user token")
        okHttpClientProvider.saveToken(newToken)
    }

}
