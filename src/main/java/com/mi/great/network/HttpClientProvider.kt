package com.mi.great.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.mi.great.di.CacheConfig
import com.mi.great.features.authentication.TokenResponseHandler
import com.mi.great.util.KeyValueStore

import i.a0
import i.c0
import i.d0
import i.e0
import i.g0
import i.w
import i.x

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.net.SocketFactory

import org.json.JSONObject

class HttpClientProvider(
    private val cacheConfig: CacheConfig,
    private val apiKey: String,
    private val loggingEnabled: Boolean,
    storage: KeyValueStore,
    backendUrl: String,
    private val socketFactory: SocketFactory = TaggedSocketFactory(),
) {
    val client: a0
        get() = authenticatedClient

    fun logout() {
        authenticator.resetToken()
    }

    fun saveToken(token: UserToken) {
        authenticator.setToken(token)
    }

    /**
     * Carries the api key but no token interceptor or authenticator, so the refresh call cannot
     * re-enter TokenAuthenticator.
     */
    private val refreshClient: a0 by lazy {
        val builder: a0.a = cachedClient.G()
        builder.a(createApiKeyInterceptor())
        if (loggingEnabled) {
            val logging: i.j0.a = i.j0.a()
            logging.c(i.j0.a.a_2.BODY)
            builder.b(logging)
        }
        builder.d()
    }

    private val authenticatedClient: a0 by lazy {
        val builder: a0.a = cachedClient.G()
        builder.a(createApiKeyInterceptor())
        // The api key interceptor goes in before the token interceptor; the authenticator retries
        // rejected responses with a refreshed token.
        builder.a(authenticator.createTokenInterceptor())
        builder.c(authenticator)
        if (loggingEnabled) {
            val logging: i.j0.a = i.j0.a()
            logging.c(i.j0.a.a_2.BODY)
            builder.b(logging)
        }
        builder.d()
    }

    private val cachedClient: a0 by lazy {
        // cacheConfig.size is in megabytes: a size of 10 gives 10 * 1024 * 1024 = 10,485,760
        // bytes.
        val cache: i.c_2 = i.c_2(cacheConfig.file, (cacheConfig.size * 1024 * 1024).toLong())
        // Both other clients start from this client's builder, so they share its cache, its three
        // 30-second timeouts and its socket factory.
        a0.a().f(30, TimeUnit.SECONDS).M(30, TimeUnit.SECONDS).O(30, TimeUnit.SECONDS)
            .N(socketFactory).g(true).h(true).e(cache).d()
    }

    // Declared after the lazy clients so that the refresh client delegate already exists
    private val authenticator: TokenAuthenticator = TokenAuthenticator(storage, refreshClient, backendUrl)

    private fun createApiKeyInterceptor(): x {
        return x { chain ->
            val original = chain.g()
            val headers = original.f().e().a("x-api-key", apiKey).f()
            chain.a(original.i().d(headers).b())
        }
    }

    class TokenAuthenticator(
        private val storage: KeyValueStore,
        private val apiClient: a0,
        private val backendUrl: String
    ) : i.b_2 {

        private var retryCount = 0
        private var token: arrow.core.b_2<UserToken> = restoreToken()

        /**
         * Throws rather than retrying when no token is stored, when the login call itself was
         * rejected, or after three refreshes; otherwise refreshes, stores and retries.
         */
        override fun a(route: g0?, response: e0): c0? {
            val token: UserToken = when (val savedToken = this.token) {
                is arrow.core.a -> {
                    l.a.a.k("user not logged in!")
                    throw UnauthenticatedUserException("user not logged in!")
                }
                is arrow.core.e_2 -> savedToken.h()
            }

            if (response.j0().k() == w.b.d(backendUrl + "v1/auth/login"))
                throw UnauthenticatedUserException("error during login")

            // retryCount is shared by all requests and reset only in refreshToken; counts 0, 1 and
            // 2 pass, so a fourth consecutive refresh throws.
            if (retryCount > 2) {
                l.a.a.k("max attempts reached for refreshing token")
                throw UnauthenticatedUserException("error refreshing token")
            }

            retryCount++
            l.a.a.k("expired token")

            // The new token is stored before the retry is built, so later requests and a restored
            // session use it too.
            return refreshToken(token).also { newToken ->
                setToken(newToken)
            }.let { newToken ->
                response.j0().i().g("authorization").a("authorization", newToken.idToken).b()
            }
        }

        fun resetToken() {
            token = arrow.core.b_2.a_4.a()
            clearStoredToken()
        }

        fun createTokenInterceptor(): x {
            return x { chain ->
                val request = chain.g()

                // With no token the request goes out without an authorization header rather than
                // failing.
                when (val savedToken = token) {
                    is arrow.core.a -> {
                        l.a.a.k("user not logged in!")
                        chain.a(request)
                    }
                    is arrow.core.e_2 -> {
                        val userToken: UserToken = savedToken.h()
                        request.f().e()
                            .a("authorization", userToken.idToken)
                            .f()
                            .let {
                                chain.a(request.i().d(it).b())
                            }
                    }
                }
            }
        }

        fun setToken(token: UserToken) {
            this.token = arrow.core.c_2.b(token)
            saveToken(token)
        }

        @Throws(UnauthenticatedUserException::class, IOException::class)
        private fun refreshToken(token: UserToken): UserToken {
            val url = w.b.d(backendUrl + "v2/auth/token/refresh").k()
            // quote() escapes the refresh token, so quotes or backslashes in it keep the body
            // valid JSON, e.g. {"refreshToken":"abc"}.
            val json = "{\"refreshToken\":" + JSONObject.quote(token.refreshToken) + "}"

            val request = c0.a().j(url.c().u())
                .a("authorization", token.idToken)
                .f(d0.a_4.a(json, getJsonMediaType()))
                .b()

            val response: e0 = FirebasePerfOkHttpClient.execute(apiClient.a(request))
            if (response.M()) {
                retryCount = 0
            }
            val responseBody = response.H()
            return TokenResponseHandler.parseResponse(responseBody)
        }

        private fun clearStoredToken() {
            // Both keys change under one lock, so restoreToken never sees a pair half-updated by
            // these methods.
            synchronized(this) {
                storage.remove("token")
                storage.remove("refresh_token")
            }.also {
                l.a.a.j("removed saved token")
            }
        }

        private fun restoreToken(): arrow.core.b_2<UserToken> {
            return synchronized(this) {
                val idToken: String? = storage.getObject("token", String::class.java)
                val refreshToken: String? = storage.getObject("refresh_token", String::class.java)

                // A null or blank value in either key means no session.
                if (idToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
                    arrow.core.a
                } else {
                    arrow.core.c_2.b(UserToken(idToken, refreshToken))
                }
            }.also {
                l.a.a.j("restoring token")
            }
        }

        private fun saveToken(token: UserToken) = synchronized(this) {
            storage.putObject("token", token.idToken)
            storage.putObject("refresh_token", token.refreshToken)
        }.also {
            l.a.a.j("saving token")
        }
    }
}
