/*
 * Checks HttpClientProvider's token handling against a MockWebServer: a 401 leads to one refresh
 * through v2/auth/token/refresh, the new tokens are saved to the shared-preferences store, and the
 * request is retried with them. Each test starts from tokens seeded in setUp and builds providers
 * with the server's base URL. Queued responses or a custom dispatcher script the server, and
 * recorded requests and counts show what the client sent. Logins, missing sessions and failed
 * refreshes must raise UnauthenticatedUserException without retrying.
 */
package com.mi.great.network

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.mi.great.di.CacheConfig
import com.mi.great.util.SharedPreferencesStore
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpClientProviderTest {
    private val server = MockWebServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The store writes to the same "app_prefs" file as the provider's store, so the tokens seeded
     * here are the ones the client reads and updates.
     */
    private val store = SharedPreferencesStore(context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE), Gson())

    @Before
    fun setUp() {
        // Start must come before server.url, which provider() and get use.
        server.start()
        store.putObject("token", "old-id")
        store.putObject("refresh_token", "old-refresh")
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Every call builds a fresh provider, but all share the one store, so tokens written by one
     * are seen by the next.
     */
    private fun provider() = HttpClientProvider(
        CacheConfig(File(context.cacheDir, "http")), "the-api-key", false, store, server.url("/").toString()
    )

    /**
     * execute is synchronous, so the response, including any refresh and retry, is complete when
     * it returns.
     */
    private fun get(provider: HttpClientProvider, path: String) =
        provider.client.newCall(Request.Builder().url(server.url(path)).build()).execute()

    @Test
    fun `an expired token is refreshed once, stored, and the request retried with it`() {
        // Responses are served in queue order: a 401, then the refresh reply carrying the new
        // tokens in headers, then the retried call's body.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().addHeader("x-token", "new-id").addHeader("x-refresh-token", "new-refresh"))
        server.enqueue(MockResponse().setBody("done"))

        val response = get(provider(), "/v1/me")

        assertEquals("done", response.body!!.string())
        val first = server.takeRequest()
        assertEquals("old-id", first.getHeader("authorization"))
        assertEquals("the-api-key", first.getHeader("x-api-key"))
        val refresh = server.takeRequest()
        assertEquals("/v2/auth/token/refresh", refresh.path)
        assertEquals("the-api-key", refresh.getHeader("x-api-key"))
        // The refresh body carries the stored refresh token as JSON.
        assertEquals("""{"refreshToken":"old-refresh"}""", refresh.body.readUtf8())
        assertEquals("new-id", server.takeRequest().getHeader("authorization"))
        // Three requests means one original, one refresh and one retry, with no further calls.
        assertEquals(3, server.requestCount)
        assertEquals("new-id", store.getObject("token", String::class.java))
        assertEquals("new-refresh", store.getObject("refresh_token", String::class.java))
    }

    @Test
    fun `two requests rejected at once refresh the token once, the other retried with the new token`() {
        // Each old-token request blocks in the dispatcher until both have arrived, so both 401s
        // come back together and both clients try to refresh at once.
        val bothSent = CountDownLatch(2)
        val refreshes = AtomicInteger()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path == "/v2/auth/token/refresh" -> {
                    refreshes.incrementAndGet()
                    MockResponse().addHeader("x-token", "new-id").addHeader("x-refresh-token", "new-refresh")
                }
                request.getHeader("authorization") == "old-id" -> {
                    bothSent.countDown()
                    // The 10-second limit stops the dispatcher from hanging if only one request
                    // ever comes.
                    bothSent.await(10, TimeUnit.SECONDS)
                    MockResponse().setResponseCode(401)
                }
                else -> MockResponse().setBody("done")
            }
        }
        val provider = provider()
        // The second request runs on its own thread so the two calls overlap.
        val other = Executors.newSingleThreadExecutor().submit<String> { get(provider, "/v1/me").body!!.string() }

        assertEquals("done", get(provider, "/v1/me/documents").body!!.string())
        assertEquals("done", other.get(10, TimeUnit.SECONDS))
        // One refresh for two rejected calls: the second retry used the token the first refresh
        // stored.
        assertEquals(1, refreshes.get())
    }

    @Test
    fun `a rejected login, a missing session or a rejected refresh is not retried`() {
        server.enqueue(MockResponse().setResponseCode(401))
        // A 401 on the login path leads to no refresh, so only one request reaches the server.
        assertUnauthenticated { get(provider(), "/v1/auth/login") }
        assertEquals(1, server.requestCount)

        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"statusCode":401,"message":"expired"}"""))
        // The first 401 sets off a refresh that is itself rejected; that makes two requests, for a
        // total of three, and no retry follows.
        assertUnauthenticated { get(provider(), "/v1/me") }
        assertEquals(3, server.requestCount)

        // logout removes the stored token, as the next line checks.
        val loggedOut = provider().apply { logout() }
        assertNull(store.getObject("token", String::class.java))
        server.enqueue(MockResponse().setResponseCode(401))
        assertUnauthenticated { get(loggedOut, "/v1/me") }
        // The three earlier recorded requests are skipped so that the fourth, from the logged-out
        // client, is read.
        repeat(3) { server.takeRequest() }
        // Without a session the request goes out with no authorization header.
        assertNull(server.takeRequest().getHeader("authorization"))
        assertEquals(4, server.requestCount)
    }

    /**
     * fail throws an AssertionError, which the catch below does not trap, so a call that returns
     * normally fails the test.
     */
    private fun assertUnauthenticated(call: () -> Unit) {
        try {
            call()
            fail("expected UnauthenticatedUserException")
        } catch (e: UnauthenticatedUserException) {
            // The exception must carry a message, not only its type.
            assertTrue(e.message!!.isNotEmpty())
        }
    }
}
