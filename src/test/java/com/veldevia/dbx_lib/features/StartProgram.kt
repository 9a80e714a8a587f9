package com.veldevia.dbx_lib.features

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.utils.AuthenticationUtils.DriverLoginSavedState
import com.veldevia.dbx_lib.model.Environment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * README's start command (not one of the tests; `mvn test` leaves it out): starts the program in Robolectric
 * with the backend stand-in running, launches LauncherActivity as the system does (MAIN/LAUNCHER), opens the
 * screen it routes to, prints which screen that is and saves target/start-<session>.png.
 * -Dsession=fresh (default) | logged-in | logged-out picks the saved session the launcher finds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        val backend = BackendStandIn.start()
        val app = ApplicationProvider.getApplicationContext<GetTaxiDriverBoxApp>()
        // The app's custom-server setting points it at the stand-in.
        app.getSharedPreferences(Environment.DRIVER_BOX_SERVER_PREFS, 0).edit()
            .putString(Environment.SERVER_NAME, "CUSTOM").putString(Environment.SERVER_URL, backend.url()).commit()
        val session = System.getProperty("session", "fresh")
        val login = app.getSharedPreferences("SHARED_PREFERENCES_LOGIN_NAME", 0).edit()
        when (session) {
            "logged-in" -> login.putInt("SHARED_PREFERENCES_IS_LOGGED_IN", DriverLoginSavedState.LOGGED_IN.code)
                .putInt("SHARED_PREFERENCES_LOGIN_DRIVER_ID", 1)
            "logged-out" -> login.putInt("SHARED_PREFERENCES_IS_LOGGED_IN", DriverLoginSavedState.LOGGED_OUT.code)
        }
        login.commit()

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(LauncherActivity::class.java, launch).setup()
        val next: Intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(screenClass, next).setup().get()
        // Lets the screen's delayed entrance animations play, as a user would see it after a few seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        println("Start ($session): LauncherActivity -> ${screenClass.simpleName}")
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-$session.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        backend.stop()
    }
}
