/*
 * Checks that picking the driver-portal item in the main screen's drawer starts a view intent
 * carrying the link the session's backend gives driver 1. The session field prepares everything
 * before any activity is built: location permissions, region settings with the portal feature on,
 * a logged-in driver, the rides service bound, and a browser activity registered for http and
 * https so a view intent can resolve. The test then builds MainActivity, clicks the portal item's
 * position in the drawer list, and polls the main looper and the started-activity queue until a
 * view intent appears.
 */
package com.veldevia.dbx.android.activities

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.SystemSettings
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession

/** The drawer's driver-portal item opens the browser at the link the backend gives the driver. */
@RunWith(RobolectricTestRunner::class)
class DriverPortalLinkTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The region's settings as the server sends them: the driver portal is on.
        DataManager.getInstance().setSystemSetting(
            Gson().fromJson("""{"features": {"isDriverPortalEnabled": true}}""", SystemSettings::class.java))
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        it.bindRidesService()
        // A browser on the device.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(it.app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(it.app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
        })
    }

    @After
    fun tearDown() = session.stop()

    @Test
    fun portalItemOpensTheDriversPortalLink() {
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.drawerList
        // The position is looked up by item type rather than fixed, so the drawer's order can
        // change; first throws if no portal item is listed, failing the test here.
        val position = (0 until list.adapter.count).first {
            (list.adapter.getItem(it) as DrawerNavigationItem).itemType == DrawerNavigationItem.Type.DRIVER_PORTAL
        }
        list.performItemClick(null, position, position.toLong())

        var opened: Intent? = null
        // Up to 100 rounds of idling plus a 50 ms sleep, about five seconds, give background work
        // time to finish; started intents that are not view intents are drained and dropped each
        // round.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            opened = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            if (opened != null) break
            Thread.sleep(50)
        }
        assertNotNull("browser opened", opened)
        assertEquals("https://portal.example/drivers/1?session=1", opened!!.dataString)
    }
}
