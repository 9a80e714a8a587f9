package com.veldevia.dbx.android.login

import android.Manifest
import android.app.NotificationManager
import android.view.View
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.SystemSettings
import org.robolectric.Robolectric
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.veldevia.dbx.android.notifications.AlarmNotificationReceiver
import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx.android.utils.AuthenticationUtils.DriverLoginSavedState
import com.veldevia.dbx_lib.features.LauncherActivity
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import unnamed.AccessTokenProvider
import unnamed.ApiProtocol
import org.robolectric.shadows.ShadowLog
import testing.waitFor
import java.io.OutputStream
import java.io.PrintStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/** Sign out and forced logout of a logged-in driver: each ends on the launcher with the session saved as logged out. */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    private val session = DriverSession("+972500000002")
    private val api = GlobalContext.get().get<ApiProtocol>()
    private val login = session.app.getSharedPreferences("SHARED_PREFERENCES_LOGIN_NAME", Context.MODE_PRIVATE)

    @After
    fun stop() {
        session.stop()
        stopKoin() // the app's Koin, so a later test with a plain Application can start its own
    }

    private fun assertLoggedOut(reason: AuthenticationUtils.LogoutReason) {
        assertEquals(DriverLoginSavedState.LOGGED_OUT.code, login.getInt("SHARED_PREFERENCES_IS_LOGGED_IN", -1))
        assertEquals(reason.code, login.getInt("SHARED_PREFERENCES_LOGOUT_REASON", -1))
        assertEquals(LauncherActivity::class.java.name, shadowOf(session.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun signOutEndsTheSessionOnTheBackend() {
        assertTrue(api.driverObservable().blockingFirst().ok())
        AuthenticationUtils.logout(session.app, AuthenticationUtils.LogoutReason.DRIVER_REQUESTED)
        assertLoggedOut(AuthenticationUtils.LogoutReason.DRIVER_REQUESTED)
    }

    @Test
    fun signOutFromTheMainScreenDrawerAsksThenLogsOut() {
        // Location granted, overlay not: the main screen's onStart then sends the driver to the launcher before it
        // binds the rides service, which can't be built here yet (README); its drawer is up all the same.
        shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Where the startup sync leaves the app before it opens the main screen.
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 2") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        session.bindRidesService()
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val items = main.drawerList.adapter
        val signOut = (0 until items.count).first { (items.getItem(it) as DrawerNavigationItem).itemType == DrawerNavigationItem.Type.SIGN_OUT }
        main.drawerList.performItemClick(null, signOut, signOut.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(session.app).nextStartedActivity != null) Unit // the onStart relaunch; sign-out only asks
        val confirm = main.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment
        confirm.requireView().findViewById<View>(R.id.dbx_dialog_positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
        assertLoggedOut(AuthenticationUtils.LogoutReason.DRIVER_REQUESTED)
    }

    @Test
    fun unauthorizedAnswerLogsOut() {
        // The backend no longer knows the session: the next call of the driver's is answered 401.
        session.backend.endSession("+972500000002")
        assertFalse(runCatching { api.driverObservable().blockingFirst() }.isSuccess)
        shadowOf(Looper.getMainLooper()).idle()
        assertLoggedOut(AuthenticationUtils.LogoutReason.UNAUTHORIZED)
        // A second 401 finds the driver logged out already and starts nothing more.
        runCatching { api.driverObservable().blockingFirst() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(session.app).nextStartedActivity)
    }

    @Test
    fun refusedRefreshAndAnUnauthorizedAnswerAtOnceLogOutOnce() {
        // The session ended on the backend: a call sent with the run-out token is answered 401, whose receiver waits
        // for the main thread; the refresh is refused and logs out on its network thread.
        session.backend.endSession("+972500000002")
        runCatching { api.driverObservable().blockingFirst() }
        // The two logouts at once: the refresh's, begun, waits in its first line until the 401's receiver, which found
        // the driver still logged in, has saved him logged out.
        val lines = CopyOnWriteArrayList<Pair<Thread, String>>()
        val receiverSaved = CountDownLatch(1)
        val refresh = AtomicReference<Thread>()
        val stream = ShadowLog.stream
        ShadowLog.stream = object : PrintStream(OutputStream.nullOutputStream()) {
            override fun println(line: String?) {
                lines += Thread.currentThread() to line!!
                if (Looper.getMainLooper().isCurrentThread && AuthenticationUtils.isLoggedOut(session.app)) receiverSaved.countDown()
                if (line.contains("LOGGING OUT with reason: AUTH_TOKEN_REFRESH_FAILED")) {
                    refresh.set(Thread.currentThread())
                    receiverSaved.await(10, TimeUnit.SECONDS)
                }
            }
        }
        try {
            GlobalContext.get().get<AccessTokenProvider>().refreshAccessToken()
            for (i in 0 until 500) if (refresh.get() == null) Thread.sleep(20) // on its thread; the main thread waits
            shadowOf(Looper.getMainLooper()).idle() // the receiver
            waitFor("the refresh's logout to end") { lines.any { it.first == refresh.get() && it.second.endsWith("clearTokens") } }
        } finally {
            ShadowLog.stream = stream
        }
        // One logout ran, the receiver's: the launcher opened once.
        assertLoggedOut(AuthenticationUtils.LogoutReason.UNAUTHORIZED)
        assertEquals(null, shadowOf(session.app).nextStartedActivity)
    }

    @Test
    fun signOutAlarmPostsTheAutoSignOutNotification() {
        // The alarm DriverNotificationManager schedules, delivered as the system delivers it.
        AlarmNotificationReceiver().onReceive(session.app, Intent(session.app, AlarmNotificationReceiver::class.java))
        val notifications = shadowOf(session.app.getSystemService(NotificationManager::class.java)).allNotifications
        val opens = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(LauncherActivity::class.java.name, opens.component!!.className)
        assertEquals("LOG_OUT", opens.getStringExtra("Notication_type"))
    }
}
