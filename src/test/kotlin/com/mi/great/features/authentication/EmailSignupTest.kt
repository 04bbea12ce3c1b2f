package com.mi.great.features.authentication

import android.app.Application
import android.content.Context
import com.mi.great.account.AccountApi
import com.mi.great.data.InstallIdProvider
import com.mi.great.data.UserRepositoryImpl
import com.mi.great.data.UserStorage
import com.mi.great.di.CacheConfig
import com.mi.great.di.Outcome
import com.mi.great.di.getGson
import com.mi.great.features.authentication.UserAuthenticator.EmailCheckResult
import com.mi.great.features.authentication.UserAuthenticator.SignupRequest
import com.mi.great.features.authentication.data.AuthRepository
import com.mi.great.features.notifications.NotificationSettings
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.features.notifications.backend.NotificationBackend
import com.mi.great.features.user.EmailUserUseCase
import com.mi.great.network.HttpClientProvider
import com.mi.great.user.domain.User
import com.mi.great.util.SharedPreferencesStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.backend.StubBackend
import java.io.File

/** Sign-up by email through the app's own clients, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailSignupTest {
    private val key = "signup-test-key"
    private val stub = StubBackend(key).apply { start(0) }
    private val context: Context = RuntimeEnvironment.getApplication()
    private val gson = getGson()
    private val store = SharedPreferencesStore(context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE), gson)
    private val url = stub.backendUrl()
    private val http = HttpClientProvider(CacheConfig(File(context.cacheDir, "http")), key, false, store, url)
    private val users = UserRepositoryImpl(AccountApi(http, url, gson), UserStorage(store))
    private val installIds = InstallIdProvider(store)
    private val useCase = EmailUserUseCase(
        BackendUserAuthenticator(AuthRepository(http, url, gson), users),
        installIds,
        NotificationSubscriptionManager(Outcome.Failure, NotificationSettings(store), NotificationBackend(http, url, gson, installIds))
    )

    @After
    fun tearDown() = stub.stop()

    private fun request(email: String) =
        (SignupRequest.createValidated("Ada", "Lovelace", email, "Secret-pass1") as arrow.core.Some).t

    @Test
    fun `a new email user signs up, keeps its token and updates its profile with it`() {
        val request = request("ada@example.org")
        assertEquals(EmailCheckResult.EmailAvailable, useCase.checkEmail(request).blockingGet())

        val user = useCase.registerUnverifiedEmail(request, listOf("en"), listOf("it")).blockingGet()

        assertTrue(user is User.UnverifiedEmailUser)
        val token = store.getObject("token", String::class.java)!!
        assertTrue(token.isNotBlank())
        assertEquals("Grace", (users.updateName("Grace", "Hopper").blockingGet() as User.UnverifiedEmailUser).name)
        val stored = stub.users().single()
        assertEquals("ada@example.org", stored.getAsJsonArray("accounts")[0].asJsonObject["id"].asString)
        assertEquals("Grace", stored["firstname"].asString)
        assertEquals(installIds.getInstallId(), stored["installUUID"].asString)
    }

    @Test
    fun `an email already registered is reported as such and signing it up again fails`() {
        val request = request("taken@example.org")
        useCase.registerUnverifiedEmail(request, listOf("en"), listOf("it")).blockingGet()

        assertEquals(EmailCheckResult.EmailAlreadyRegistered, useCase.checkEmail(request).blockingGet())
        val again = runCatching { useCase.registerUnverifiedEmail(request, listOf("en"), listOf("it")).blockingGet() }
        assertTrue(again.isFailure)
        assertEquals(1, stub.users().size)
    }
}
