package com.veldevia.dbx_lib.features.login

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx.android.utils.AuthenticationUtils.DriverLoginSavedState
import com.veldevia.dbx.android.utils.AuthenticationUtils.LogoutReason
import com.veldevia.dbx_lib.features.LauncherActivity
import com.veldevia.dbx_lib.model.DataManager
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.RestartedApp
import testing.shownTexts

/**
 * The app restarted after a login, with only what it saved on disk: the launcher opens AutoLogin, which refreshes the
 * saved tokens, runs the startup sync against the stand-in and hands over.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RestartedApp::class)
class AutoLoginActivityTest {
    private val app = ApplicationProvider.getApplicationContext<RestartedApp>()

    @After
    fun tearDown() {
        app.backend.stop()
        stopKoin() // the app's Koin, so a later test with a plain Application can start its own
    }

    private fun nextScreen(): Intent? {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** The launcher icon tapped: the screen LauncherActivity routes the saved session to. */
    private fun launch(): Intent {
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun savedSessionSyncsAndOpensMainScreen() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true) // a phone in a car: Bluetooth on, and not rooted
        val autoLogin = launch()
        assertEquals(AutoLoginActivity::class.java.name, autoLogin.component!!.className)
        Robolectric.buildActivity(AutoLoginActivity::class.java, autoLogin).setup()
        assertEquals("com.veldevia.dbx.android.activities.MainActivity", nextScreen()?.component?.className)
        // The region's settings came from the stand-in's sync.
        assertEquals(3, DataManager.getInstance().systemSetting.regionID)
        // The assets it fetched are stored (AssetsSaver), so the next start reads them from storage.
        assertTrue(StartupFlowManager.instance.isAssetsLoaded())
    }

    /** A phone with a root manager app is stopped at the start with the rooted-device dialog. */
    @Test
    fun rootedPhoneGetsTheRootedDialog() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        val screen = Robolectric.buildActivity(AutoLoginActivity::class.java, launch()).setup().get()
        assertEquals(null, nextScreen())
        val dialog = screen.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment
        assertTrue("Rooted device" in shownTexts(dialog.requireDialog().window!!.decorView))
    }

    /** Restarted after the driver's session ended elsewhere, with the saved access token run out. */
    class SessionEndedApp : RestartedApp() {
        override val session = "ended"
    }

    @Test
    @Config(application = SessionEndedApp::class)
    fun refusedRefreshLogsOutToSignUp() {
        // The screens the app opens from the launcher icon, followed until the sign-up screen.
        var next: Intent? = launch()
        while (next != null && next.component!!.className != SignUpActivity::class.java.name) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
            next = nextScreen()
        }
        assertTrue(next!!.getBooleanExtra("INTENT_KEY_LAUNCH_LOGIN_SCREEN", false))
        val login = app.getSharedPreferences("SHARED_PREFERENCES_LOGIN_NAME", 0)
        assertEquals(DriverLoginSavedState.LOGGED_OUT.code, login.getInt("SHARED_PREFERENCES_IS_LOGGED_IN", -1))
        assertEquals(LogoutReason.AUTH_TOKEN_REFRESH_FAILED.code, login.getInt("SHARED_PREFERENCES_LOGOUT_REASON", -1))
    }
}
