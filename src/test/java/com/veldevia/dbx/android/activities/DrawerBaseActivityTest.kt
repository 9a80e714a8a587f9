/*
 * Drives MainActivity's side drawer under Robolectric. open() seeds DataManager with a driver and
 * default settings, marks the rides service ready and binds it, then builds the screen and drains
 * the main looper. click() finds a row by its item type rather than its position, and the tests
 * then read either the next started activity or the dialog fragment tagged DBXDialogFragment.TAG.
 * Two of the tests start instead through session.startMainScreen(), which returns a controller
 * whose lifecycle they drive themselves. After each test the session stops and the global Koin
 * context is stopped, so that neither carries over into the next test.
 */
package com.veldevia.dbx.android.activities

import android.Manifest
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx_lib.features.driverProfile.DriverProfileActivity
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.newsFeed.NewsFeedActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import backend.DrawerPaths
import org.koin.core.context.stopKoin
import testing.DriverSession
import testing.openDrawer
import testing.tapDrawerRow
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import io.intercom.android.sdk.MessengerActivity
import playservices.messaging.ShadowFirebaseMessaging
import testing.shownTexts
import testing.waitFor

/** The drawer of the main screen: the items DrawerMenuDataSourceImpl builds are listed, and a click opens the item's screen. */
@RunWith(RobolectricTestRunner::class)
class DrawerBaseActivityTest {
    private val session = DriverSession()

    @After
    fun stop() {
        session.stop()
        // Koin is stopped after the session, once nothing from the session still needs it.
        stopKoin()
    }

    private fun open(): MainActivity {
        // Both location permissions are granted on the app before the screen is built.
        shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // What the startup flow leaves before the main screen opens: the driver, the settings, the rides service.
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Dana") })
        DataManager.getInstance().setSystemSetting(SystemSettings())
        // The flag is set before the service is bound and before the main screen is created.
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        session.bindRidesService()
        val screen = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        // This runs the work posted during creation, so the drawer's adapter is filled before the
        // tests read it.
        ShadowLooper.idleMainLooper()
        return screen
    }

    private fun click(screen: MainActivity, type: DrawerNavigationItem.Type) {
        val list = screen.drawerList
        // first throws NoSuchElementException when no row has that type.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as DrawerNavigationItem).itemType == type }
        // A null view is enough, because performItemClick hands the position and id to the list's
        // item-click listener. Idling afterwards lets the started activity or the dialog be
        // recorded.
        list.performItemClick(null, position, position.toLong())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun itemClickOpensItsScreen() {
        val screen = open()
        // Clearing the activities started during startup leaves nextStartedActivity with only the
        // one the click starts.
        shadowOf(screen).clearNextStartedActivities()
        val types = (0 until screen.drawerList.adapter.count).map { (screen.drawerList.adapter.getItem(it) as DrawerNavigationItem).itemType }
        // Profile first, sign out last, as buildDrawerItems orders them.
        assertEquals(DrawerNavigationItem.Type.DRIVER_PROFILE, types.first())
        assertEquals(DrawerNavigationItem.Type.SIGN_OUT, types.last())

        click(screen, DrawerNavigationItem.Type.NEWS_FEED)
        assertEquals(NewsFeedActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun myProfileShowsTheDriverTheBackendHolds() {
        val screen = open()
        shadowOf(screen).clearNextStartedActivities()
        click(screen, DrawerNavigationItem.Type.DRIVER_PROFILE)
        val profile = Robolectric.buildActivity(DriverProfileActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The expected text is built from the same format resource the screen uses, with the id 1
        // given by setID(1).
        val idAndPhone = profile.getString(R.string.dpf_driver_id, "1 / +972500000001")
        // The loop polls at most 200 times, 25 ms apart (about five seconds), while the profile
        // loads. If the text never matches, the loop falls through and the assertions below report
        // the mismatch.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (profile.findViewById<TextView>(R.id.dpf_driver_id_text)?.text?.toString() == idAndPhone) break
            Thread.sleep(25)
        }
        assertEquals("1", profile.findViewById<TextView>(R.id.dpf_driver_id).text.toString())
        assertEquals(idAndPhone, profile.findViewById<TextView>(R.id.dpf_driver_id_text).text.toString())
    }

    @Test
    fun theDrawerShowsTheDriverHisRatingAndEveryRowTitled() {
        session.backend.part(DrawerPaths::class.java).apply {
            // Ratings of 5, 4 and 4 average 13 / 3 = 4.33, which the header shows to one decimal
            // as 4.3.
            riderFeedback("+972500000001", 5, "Smooth ride", "Keep going")
            riderFeedback("+972500000001", 4, "Clean car", "Keep it clean")
            riderFeedback("+972500000001", 4, "Quiet ride", "Keep it up")
        }
        val main = session.startMainScreen().get()
        val drawer = main.openDrawer()
        // The header: the driver the server holds and the riders' average stars to one decimal, then each row with its title.
        val shown = listOf("Driver 1", "4.3", "My profile", "Future jobs", "Airport queue", "My earnings", "History",
            "Contact us", "News feed", "Promotions", "Refer a passenger", "Help center", "Settings")
        // take(shown.size) compares only the header and the rows listed, ignoring anything shown
        // after them.
        waitFor("the header and the rows") { main.window.decorView.shownTexts(); drawer.shownTexts().take(shown.size) == shown }
    }

    @Test
    fun contactUsOpensTheDriversConversationAndBackReturnsToTheMainScreen() {
        // README's logged-in start; FCM hands the phone's push token to the service the manifest declares.
        val main = session.startMainScreen()
        // This resolves the service that the manifest declares for the messaging action in the
        // app's own package; !! fails when none is declared.
        val declared = session.app.packageManager.resolveService(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(session.app.packageName), 0)!!.serviceInfo.name
        // Class.forName returns a Class<*>, hence the unchecked cast to the service type.
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(declared) as Class<FirebaseMessagingService>).create().get()
            .onNewToken(ShadowFirebaseMessaging.TOKEN)

        val intent = main.get().tapDrawerRow("Contact us")
        assertEquals(MessengerActivity::class.java.name, intent.component!!.className)
        // Pausing and stopping the main screen mirrors the messenger covering it.
        main.pause().stop()
        val messenger = Robolectric.buildActivity(MessengerActivity::class.java, intent).setup()
        assertEquals("Support conversation of driver 1", messenger.get().window.decorView.shownTexts().first())
        messenger.get().onBackPressed()
        // Back closes the conversation; its controller is then driven through teardown.
        assertTrue(messenger.get().isFinishing)
        messenger.pause().stop().destroy()
        // restart() then resume() brings the main screen back to the foreground, and it must not
        // be finishing.
        main.restart().resume()
        assertTrue(!main.get().isFinishing)
    }

    /**
     * Returns null when no dialog with that tag is shown; requireView throws if the fragment has
     * no view yet.
     */
    private fun dialogMessage(screen: MainActivity): String? =
        (screen.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment?)
            ?.requireView()?.findViewById<TextView>(R.id.dbx_dialog_message)?.text?.toString()

    @Test
    fun signOutAndBackAskFirst() {
        val screen = open()
        shadowOf(screen).clearNextStartedActivities()
        // Back with the drawer closed asks whether to shut down; the screen stays.
        screen.onBackPressed()
        ShadowLooper.idleMainLooper()
        // The message is compared against its string resource, so the check holds in any locale
        // the resources give.
        assertEquals(screen.getString(R.string.do_you_want_to_shutdown), dialogMessage(screen))
        assertTrue(!screen.isFinishing)
        (screen.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment).dismissNow()

        // Sign-out only asks: no screen starts and the session stays.
        click(screen, DrawerNavigationItem.Type.SIGN_OUT)
        // The sign-out dialog is expected to be the one now under the tag, replacing the dismissed
        // shutdown dialog.
        assertEquals(screen.getString(R.string.sign_out_message), dialogMessage(screen))
        // A null here means the sign-out click started no activity.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}
