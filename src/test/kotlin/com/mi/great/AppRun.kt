package com.mi.great

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.core.content.FileProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.mi.great.features.splash.SplashScreen
import arrow.core.Some
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.d.auth.UserSession
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.user.EmailUserUseCase
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.StubBackend
import java.io.File
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.time.Duration

/**
 * Runs the app as the manifest declares it: the stub backend on the port the app's
 * backend_endpoint names, the launcher activity, then each activity the app starts in turn.
 */
class AppRun : AutoCloseable {
    val stub = StubBackend(System.getenv("MIGREAT_API_KEY")).apply { start(18080) }
    val app get() = RuntimeEnvironment.getApplication()

    init {
        GoogleServers.routeToStub()
        // A new process: no Firebase app left from an earlier test of this sandbox.
        FirebaseApp.clearInstancesForTest()
        // Nor FileProvider roots of an earlier test's data dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Nor the Facebook SDK's state of an earlier test's app (current token and profile, which make
        // a login a re-request; managers bound to that app): the SDK initialises again with this one.
        listOf(com.facebook.AccessTokenManager::class.java, com.facebook.ProfileManager::class.java,
            com.facebook.login.LoginManager::class.java).forEach { it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
        androidx.localbroadcastmanager.content.LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        (com.facebook.FacebookSdk::class.java.getDeclaredField("sdkInitialized").apply { isAccessible = true }.get(null) as java.util.concurrent.atomic.AtomicBoolean).set(false)
        // As the device does for the manifest's providers before the app runs.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.mi.great.firebaseinitprovider")
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java, "com.mi.great.FacebookInitProvider")
        // The install-time permission the manifest asks for (the Facebook SDK checks it before its dialogs).
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
    }

    /** A user who signed up by email, accepted the terms and chose a consulting country, as the app stores one. */
    fun signedInUser(email: String = "ada@example.org", consultingCountry: String = "it") {
        val koin = GlobalContext.get()
        val request = (UserAuthenticator.SignupRequest.createValidated("Ada", "Lovelace", email, "Secret-pass1") as Some).t
        koin.get<EmailUserUseCase>().registerUnverifiedEmail(request, listOf("en"), listOf("it")).blockingGet()
        koin.get<UserSession>().acceptTerms(app.resources.getInteger(R.integer.terms_and_conditions_privacy_policy_version)).blockingGet()
        koin.get<UserProfileInteractor>().updateConsultingCountry(consultingCountry).blockingGet()
    }

    /** Ada signed up and followed the link of her verification e-mail (the splash screen's deep link): a registered member. */
    fun verifiedUser() {
        signedInUser()
        val secret = stub.users().single { u -> u["accounts"].asJsonArray.any { it.asJsonObject["id"].asString == "ada@example.org" } }["emailSecret"].asString
        GlobalContext.get().get<EmailUserUseCase>().verifyEmail(secret).blockingGet()
    }

    /** Starts the launcher and follows the activities it starts; returns the last one reached. */
    fun launch(maxHops: Int = 4): Activity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assert(launcher.component!!.className == SplashScreen::class.java.name)
        var activity: Activity = start(launcher)
        repeat(maxHops) {
            val next = awaitStarted() ?: return activity
            activity = start(next)
        }
        return activity
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The next activity the app starts, waiting for background work and delayed posts. */
    fun awaitStarted(timeout: Duration = Duration.ofSeconds(60)): Intent? {
        val end = System.nanoTime() + timeout.toNanos()
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * The device's HTTPS calls to Google's servers (Firebase Installations and Remote Config, which the
     * real SDKs make) go to their stand-ins in the stub backend; other hosts keep the JVM's handler.
     */
    private object GoogleServers {
        private val https = URL("https://localhost/")

        fun routeToStub() {
            if (System.getProperty("migreat.googleServers") != null) return
            System.setProperty("migreat.googleServers", "stub")
            URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") Handler else null }
        }

        private object Handler : URLStreamHandler() {
            override fun openConnection(u: URL): URLConnection =
                if (u.host.endsWith(".googleapis.com")) URL("http", "127.0.0.1", 18080, "/" + u.host.substringBefore('.') + u.file).openConnection()
                else URL(https, u.toString()).openConnection()
        }
    }

    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun close() {
        stub.stop()
        stopKoin()
    }
}
