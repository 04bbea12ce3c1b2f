package com.mi.great

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the README's command that starts the app (`-Dtest=StartApp`), left out of the
 * test run. It opens the launcher and writes a screenshot of the screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        AppRun().use { run ->
            val activity = run.launch()
            val shot = File(System.getProperty("buildDir", "target"), "app-start.png")
            run.screenshot(activity, shot)
            println("Reached ${activity.javaClass.simpleName}; screenshot: ${shot.absolutePath}")
        }
    }
}
