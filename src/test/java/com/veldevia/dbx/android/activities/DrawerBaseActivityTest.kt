package com.veldevia.dbx.android.activities

import android.os.Bundle
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.newsFeed.NewsFeedActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.DriverSession

/** The drawer host: the items DrawerMenuDataSourceImpl builds are listed, and a click opens the item's screen. */
@RunWith(RobolectricTestRunner::class)
class DrawerBaseActivityTest {

    /** A screen with the drawer, as MainActivity's chain has it. */
    class DrawerScreen : DrawerBaseActivity() {
        override fun initScreen(savedInstanceState: Bundle?) {
            super.initScreen(savedInstanceState)
            setContentView(R.layout.item_drawer)
        }
    }

    private lateinit var session: DriverSession

    @Before
    fun signIn() {
        session = DriverSession()
        // What the startup flow leaves before the main screen opens: the driver, the settings, the rides service.
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Dana") })
        DataManager.getInstance().setSystemSetting(SystemSettings())
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }

    @After
    fun stop() = session.stop()

    private fun open(): DrawerScreen {
        val screen = Robolectric.buildActivity(DrawerScreen::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return screen
    }

    private fun click(screen: DrawerScreen, type: DrawerNavigationItem.Type) {
        val list = screen.drawerList
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as DrawerNavigationItem).itemType == type }
        list.performItemClick(null, position, position.toLong())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun itemClickOpensItsScreen() {
        val screen = open()
        val types = (0 until screen.drawerList.adapter.count).map { (screen.drawerList.adapter.getItem(it) as DrawerNavigationItem).itemType }
        // Profile first, sign out last, as buildDrawerItems orders them.
        assertEquals(DrawerNavigationItem.Type.DRIVER_PROFILE, types.first())
        assertEquals(DrawerNavigationItem.Type.SIGN_OUT, types.last())

        click(screen, DrawerNavigationItem.Type.NEWS_FEED)
        assertEquals(NewsFeedActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun signOutAsksFirstAndBackClosesTheOpenDrawer() {
        val screen = open()
        click(screen, DrawerNavigationItem.Type.SIGN_OUT)
        // Sign-out only asks: no screen starts and the session stays.
        assertEquals(null, shadowOf(screen).nextStartedActivity)

        screen.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false)
        screen.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(!screen.isDrawerOpen)
    }
}
