package com.veldevia.dbx_lib.features.login

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.veldevia.dbx.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The entry screen a fresh install opens: Login opens the login screen, Register the sign-up form in the browser. */
@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun stop() = stopKoin() // the app's Koin, so a later test with a plain Application can start its own

    private fun open(): SignUpActivity {
        val screen = Robolectric.buildActivity(SignUpActivity::class.java, SignUpActivity.createIntent(app, false)).setup().get()
        // The buttons get their listeners once the advertising id is read on a background thread (real time, slower in a
        // busy run): wait for both, then for their fade-ins.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (listOf(R.id.btnLogin, R.id.registerButton).all { screen.findViewById<View>(it).hasOnClickListeners() }) break
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return screen
    }

    @Test
    fun loginOpensTheLoginScreen() {
        open().findViewById<View>(R.id.btnLogin).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun registerOpensTheSignUpFormInTheBrowser() {
        // A browser on the device, as the view model checks before sending the link.
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        open().findViewById<View>(R.id.registerButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals(Uri.parse("https://signup.example/portal/driver/sign-up?utm_source=driver_app"), next.data)
    }
}
