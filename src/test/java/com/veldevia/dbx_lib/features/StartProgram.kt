package com.veldevia.dbx_lib.features

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.veldevia.dbx_lib.services.RidesService
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.veldevia.dbx_lib.features.login.AutoLoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import testing.RestartedApp
import java.io.File
import java.time.Duration

/**
 * README's start command (not one of the tests; `mvn test` leaves it out): starts the program in Robolectric
 * with the backend stand-in running, launches LauncherActivity as the system does (MAIN/LAUNCHER), opens the
 * screen it routes to (and, from AutoLogin, the screen it hands over to once the startup sync is done), prints the
 * route and saves target/start-<session>.png.
 * -Dsession=fresh (default) | logged-in | logged-out picks the saved session the launcher finds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartProgram.Phone::class)
class StartProgram {
    /** The app as the phone starts it, with the storage the session picked leaves (testing.RestartedApp). */
    class Phone : RestartedApp() {
        override val session: String = System.getProperty("session", "fresh")
    }

    @Test
    fun start() {
        // The app started on a phone whose storage holds the session's preferences and, logged in, the saved tokens.
        val app = ApplicationProvider.getApplicationContext<Phone>()
        val backend = app.backend
        val session = app.session

        // Location and drawing over other apps, as the driver's phone has granted them: the driver screens send the
        // driver back to the launcher without them, and no screen of the tree opens the app's permission screen (README).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        // The system's download manager, as a driver's phone has it (Robolectric's has none): the self-update uses it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.providers.downloads"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.providers.downloads" }
        })
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val next: Intent = shadowOf(app).nextStartedActivity
        val route = mutableListOf("LauncherActivity")
        var screen = open(next)
        route += screen.javaClass.simpleName
        if (screen is AutoLoginActivity) {
            // AutoLogin hands over when the startup sync with the backend is done: follow it.
            handOver(app)?.let { handed ->
                val name = handed.component!!.className.substringAfterLast('.')
                // The system hands the main screen the rides service's binder when it binds to it (the service is
                // created then, once the startup sync has stored the driver's settings).
                runCatching { Robolectric.buildService(RidesService::class.java).create().get() }
                    .onSuccess { shadowOf(app).setComponentNameAndServiceForBindService(
                        ComponentName(app, RidesService::class.java), it.onBind(Intent(app, RidesService::class.java))) }
                    .onFailure { println("Rides service not built: $it") }
                // If the next screen fails to open, AutoLogin stays the screen shown and the route says why.
                screen = runCatching { open(handed) }.onSuccess { route += name }.getOrElse { e ->
                    route += "$name (didn't open: $e)"
                    screen
                }
                // A screen that sends the driver on at once (e.g. back to the launcher) says so.
                shadowOf(app).nextStartedActivity?.let { route += "${it.component?.className?.substringAfterLast('.')} (started by $name)" }
            }
        }
        // Lets the screen's delayed entrance animations play, as a user would see it after a few seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        println("Start ($session): ${route.joinToString(" -> ")}")
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-$session.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        backend.stop()
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screenClass, intent).setup().get()
    }

    /** The screen the current one starts within 20 seconds (network answers arrive off the main thread). */
    private fun handOver(app: Phone): Intent? {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }
}
