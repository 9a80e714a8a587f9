/*
 * Checks that the Application comes from the manifest with its Koin graph ready, and that the
 * launcher picks a screen from the saved login state. route writes a custom server and the login
 * preferences, runs LauncherActivity and returns the intent it started. With no saved state,
 * driver id 0 leads to SignUp without the login flag and id 7 leads to AutoLogin. A LOGGED_IN
 * state leads to AutoLogin, and LOGGED_OUT leads to SignUp with the login flag set.
 */
package com.veldevia.dbx_lib.features

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.utils.AuthenticationUtils.DriverLoginSavedState
import com.veldevia.dbx_lib.features.login.AutoLoginActivity
import com.veldevia.dbx_lib.features.login.SignUpActivity
import com.veldevia.dbx_lib.model.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiProtocol

/** The program's start: the Application from the manifest, then the launcher's route for each saved session. */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    /**
     * The context is typed as Application so that shadowOf(app) can return the activities the
     * launcher started.
     */
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun route(state: DriverLoginSavedState?, driverId: Int): Intent {
        // A custom server, as the environment screen saves it; the launcher only builds the client with it.
        app.getSharedPreferences(Environment.DRIVER_BOX_SERVER_PREFS, 0).edit()
            .putString(Environment.SERVER_NAME, "CUSTOM").putString(Environment.SERVER_URL, "http://localhost/").commit()
        val login = app.getSharedPreferences("SHARED_PREFERENCES_LOGIN_NAME", 0).edit()
        // A null state leaves the key unwritten, so the launcher finds no saved login state at
        // all.
        state?.let { login.putInt("SHARED_PREFERENCES_IS_LOGGED_IN", it.code) }
        // commit writes synchronously, so the launcher reads these values when it is built on the
        // next line.
        login.putInt("SHARED_PREFERENCES_LOGIN_DRIVER_ID", driverId).commit()
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The intent the launcher started; it is null if the launcher started nothing.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun applicationStartsFromTheManifest() {
        assertTrue(app is GetTaxiDriverBoxApp)
        assertNotNull(GlobalContext.get().get<ApiProtocol>())
    }

    @Test
    fun freshInstallOpensSignUp() {
        val next = route(null, 0)
        assertEquals(SignUpActivity::class.java.name, next.component!!.className)
        // The default is true, so the assertion fails if the extra is missing; it proves the extra
        // was set to false. The loggedOut test uses a default of false for the opposite case.
        assertFalse(next.getBooleanExtra("INTENT_KEY_LAUNCH_LOGIN_SCREEN", true))
    }

    @Test
    fun savedDriverIdOpensAutoLogin() {
        assertEquals(AutoLoginActivity::class.java.name, route(null, 7).component!!.className)
    }

    @Test
    fun loggedInSessionOpensAutoLogin() {
        assertEquals(AutoLoginActivity::class.java.name, route(DriverLoginSavedState.LOGGED_IN, 7).component!!.className)
    }

    @Test
    fun loggedOutSessionOpensLogin() {
        val next = route(DriverLoginSavedState.LOGGED_OUT, 7)
        assertEquals(SignUpActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("INTENT_KEY_LAUNCH_LOGIN_SCREEN", false))
    }
}
