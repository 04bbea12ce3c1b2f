/*
 * Launches the app through AppRun, one hop past the splash screen, and checks which activity it
 * reaches: the welcome screen on a first run, the main screen for a stored signed-in user, and the
 * welcome screen when that user is stored but the backend is stopped before launch. Each test
 * closes its own AppRun through use.
 */
package com.mi.great

import com.mi.great.features.MainScreen
import com.mi.great.features.onboarding.OnboardingScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app as the manifest declares it: MigreatApplication, its Koin graph, the launcher. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun `a first run goes from the splash screen to the welcome screen`() {
        AppRun().use { run ->
            assertEquals(OnboardingScreen::class.java, run.launch(maxHops = 1).javaClass)
        }
    }

    @Test
    fun `a stored logged-in user goes from the splash screen to the main screen`() {
        AppRun().use { run ->
            run.signedInUser()
            assertEquals(MainScreen::class.java, run.launch(maxHops = 1).javaClass)
        }
    }

    @Test
    fun `a stored user goes to the welcome screen when the country's features can't be fetched`() {
        AppRun().use { run ->
            run.signedInUser()
            run.stub.stop()   // Remote Config can't be reached
            assertEquals(OnboardingScreen::class.java, run.launch(maxHops = 1).javaClass)
        }
    }
}
