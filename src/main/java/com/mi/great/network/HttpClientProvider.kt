/*
 * Builds the OkHttp clients used to talk to the backend and keeps the user's id and refresh
 * tokens. A base client holds the timeouts, redirect settings, disk cache and socket factory. Two
 * lazy clients are derived from it, and both add the x-api-key header. The one handed out through
 * client also attaches the stored token and lets TokenAuthenticator answer 401 responses. The
 * authenticator refreshes through the other derived client, which has no token interceptor or
 * authenticator, so a failed refresh call does not re-enter it. Tokens are held in memory and in
 * KeyValueStore under token and refresh_token.
 */
package com.mi.great.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.mi.great.di.CacheConfig
import com.mi.great.features.authentication.TokenResponseHandler
import com.mi.great.util.KeyValueStore

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.some

import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.net.SocketFactory

import org.json.JSONObject

import timber.log.Timber

class HttpClientProvider(
    private val cacheConfig: CacheConfig,
    private val apiKey: String,
    private val loggingEnabled: Boolean,
    storage: KeyValueStore,
    backendUrl: String,
    private val socketFactory: SocketFactory = TaggedSocketFactory(),
) {
    /**
     * The first read builds the authenticated client, and the base client with it; every later
     * read returns the same instance.
     */
    val client: OkHttpClient
        get() = authenticatedClient

    /**
     * Clears the token in memory and in storage; after this, requests go out without
     * authorization, and any 401 makes authenticate throw.
     */
    fun logout() {
        authenticator.resetToken()
    }

    /**
     * The token takes effect for the next request at once, because the interceptor reads the
     * in-memory value, and it is also persisted for restoreToken.
     */
    fun saveToken(token: UserToken) {
        authenticator.setToken(token)
    }

    /**
     * Used only by TokenAuthenticator to call the refresh endpoint, so a 401 from that call is not
     * answered by the authenticator again.
     */
    private val refreshClient: OkHttpClient by lazy {
        val builder: OkHttpClient.Builder = cachedClient.newBuilder()
        builder.addInterceptor(createApiKeyInterceptor())
        if (loggingEnabled) {
            val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            builder.addNetworkInterceptor(logging)
        }
        builder.build()
    }

    /**
     * Application interceptors run in the order they are added, so the API key header is added
     * before the authorization header.
     */
    private val authenticatedClient: OkHttpClient by lazy {
        val builder: OkHttpClient.Builder = cachedClient.newBuilder()
        builder.addInterceptor(createApiKeyInterceptor())
        builder.addInterceptor(authenticator.createTokenInterceptor())
        builder.authenticator(authenticator)
        if (loggingEnabled) {
            val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            builder.addNetworkInterceptor(logging)
        }
        builder.build()
    }

    private val cachedClient: OkHttpClient by lazy {
        // cacheConfig.size is scaled as mebibytes; for example, 10 gives 10 * 1024 * 1024 =
        // 10485760 bytes. The connect, read and write timeouts are each 30 seconds.
        val cache: Cache = Cache(cacheConfig.file, cacheConfig.size * 1024 * 1024)
        OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
            .socketFactory(socketFactory).followRedirects(true).followSslRedirects(true).cache(cache).build()
    }

    // Declared after the lazy clients so that the refresh client delegate already exists
    private val authenticator: TokenAuthenticator = TokenAuthenticator(storage, refreshClient, backendUrl)

    private fun createApiKeyInterceptor(): Interceptor {
        // The header is appended with add, so a request that already carries x-api-key would send
        // it twice.
        return Interceptor { chain ->
            val original = chain.request()
            val headers = original.headers.newBuilder().add("x-api-key", apiKey).build()
            chain.proceed(original.newBuilder().headers(headers).build())
        }
    }

    /**
     * Keeps the current token and answers 401 responses from the authenticated client.
     * authenticate, refreshToken and the storage helpers share this object's lock.
     */
    class TokenAuthenticator(
        private val storage: KeyValueStore,
        private val apiClient: OkHttpClient,
        private val backendUrl: String
    ) : Authenticator {

        /**
         * Counts refreshes since the last successful refresh response. It is changed only inside
         * the synchronized authenticate, including via refreshToken.
         */
        private var retryCount = 0
        /**
         * Read without the lock by the token interceptor on network threads, while authenticate,
         * setToken and resetToken write it.
         */
        @Volatile
        private var token: Option<UserToken> = restoreToken()

        /**
         * Throws rather than retrying when no token is stored, when the login call itself was
         * rejected, or after three refreshes; otherwise retries with a token stored since the
         * request was sent, or refreshes, stores and retries.
         */
        @Synchronized
        override fun authenticate(route: Route?, response: Response): Request? {
            val token: UserToken = when (val savedToken = this.token) {
                is None -> {
                    Timber.w("user not logged in!")
                    throw UnauthenticatedUserException("user not logged in!")
                }
                is Some -> savedToken.t
            }

            // backendUrl is concatenated directly, so it must end with a slash for the path to
            // join. toHttpUrl throws if the result is not a valid URL.
            if (response.request.url == (backendUrl + "v1/auth/login").toHttpUrl())
                throw UnauthenticatedUserException("error during login")

            // authenticate is synchronized, so a thread that waited while another refreshed finds
            // a token different from the one its request sent. It retries with that token, without
            // refreshing and without counting. A request sent with no authorization header falls
            // through to a refresh.
            val sentToken: String? = response.request.header("authorization")
            if (sentToken != null && sentToken != token.idToken)
                return response.request.newBuilder().removeHeader("authorization").addHeader("authorization", token.idToken).build()

            // retryCount is raised before each refresh and reset only when a refresh response is
            // successful. After three refreshes in a row without success, the count is 3, and the
            // next 401 throws.
            if (retryCount > 2) {
                Timber.w("max attempts reached for refreshing token")
                throw UnauthenticatedUserException("error refreshing token")
            }

            retryCount++
            Timber.w("expired token")

            // The new token is stored before the retry is built, so other requests pick it up from
            // the interceptor and skip their own refresh.
            return refreshToken(token).also { newToken ->
                setToken(newToken)
            }.let { newToken ->
                response.request.newBuilder().removeHeader("authorization").addHeader("authorization", newToken.idToken).build()
            }
        }

        fun resetToken() {
            token = Option.empty()
            clearStoredToken()
        }

        fun createTokenInterceptor(): Interceptor {
            return Interceptor { chain ->
                val request = chain.request()

                // Without a token, the request is sent unchanged; a 401 for it then reaches
                // authenticate, which throws.
                when (val savedToken = token) {
                    is None -> {
                        Timber.w("user not logged in!")
                        chain.proceed(request)
                    }
                    is Some -> {
                        val userToken: UserToken = savedToken.t
                        request.headers.newBuilder()
                            .add("authorization", userToken.idToken)
                            .build()
                            .let {
                                chain.proceed(request.newBuilder().headers(it).build())
                            }
                    }
                }
            }
        }

        fun setToken(token: UserToken) {
            this.token = token.some()
            saveToken(token)
        }

        @Throws(UnauthenticatedUserException::class, IOException::class)
        private fun refreshToken(token: UserToken): UserToken {
            val url = (backendUrl + "v2/auth/token/refresh").toHttpUrl().newBuilder()
            // JSONObject.quote escapes and wraps the value; a refresh token abc gives
            // {"refreshToken":"abc"}.
            val json = "{\"refreshToken\":" + JSONObject.quote(token.refreshToken) + "}"

            val request = Request.Builder().url(url.build().toUrl())
                .addHeader("authorization", token.idToken)
                .post(json.toRequestBody(getJsonMediaType()))
                .build()

            // Runs synchronously on the calling thread while authenticate holds the lock, so other
            // 401s wait for this call. The call goes through the Firebase Performance wrapper and
            // the refresh client, which adds only the API key.
            val response: Response = FirebasePerfOkHttpClient.execute(apiClient.newCall(request))
            // Only a successful response resets the counter; the headers of an unsuccessful
            // response are still passed to parseTokens.
            if (response.isSuccessful) {
                retryCount = 0
            }
            // The new tokens come back in the x-token / x-refresh-token headers, as on login; the
            // body is not read, so it is closed here.
            response.body?.close()
            return TokenResponseHandler.parseTokens(response.headers)
        }

        private fun clearStoredToken() {
            synchronized(this) {
                storage.remove("token")
                storage.remove("refresh_token")
            }.also {
                Timber.v("removed saved token")
            }
        }

        /**
         * Called while the authenticator is being constructed. If either stored value is missing
         * or blank, the result is None and the user is treated as logged out; for example, a saved
         * id token with an empty refresh_token gives None.
         */
        private fun restoreToken(): Option<UserToken> {
            return synchronized(this) {
                val idToken: String? = storage.getObject("token", String::class.java)
                val refreshToken: String? = storage.getObject("refresh_token", String::class.java)

                if (idToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
                    None
                } else {
                    UserToken(idToken, refreshToken).some()
                }
            }.also {
                Timber.v("restoring token")
            }
        }

        private fun saveToken(token: UserToken) = synchronized(this) {
            storage.putObject("token", token.idToken)
            storage.putObject("refresh_token", token.refreshToken)
        }.also {
            Timber.v("saving token")
        }
    }
}
