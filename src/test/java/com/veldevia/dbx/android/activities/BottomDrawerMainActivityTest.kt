package com.veldevia.dbx.android.activities

import android.Manifest
import android.content.Intent
import android.view.View
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.DataManager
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
import org.robolectric.shadows.ShadowSettings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.veldevia.dbx_lib.features.bottom_drawer.MainBottomDrawer
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import testing.shownTexts
import testing.DriverSession

/**
 * The bottom-drawer main screen, opened by its own intent (nothing in the tree starts it), shows its layout; its
 * sheet lists the drawer's rows.
 */
@RunWith(RobolectricTestRunner::class)
class BottomDrawerMainActivityTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Dana") })
        DataManager.getInstance().setSystemSetting(SystemSettings())
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        it.bindRidesService()
    }

    @After
    fun stop() = session.stop()

    @Test
    fun showsItsBottomDrawerWithTheDrawersRows() {
        val screen = Robolectric.buildActivity(BottomDrawerMainActivity::class.java,
            Intent(session.app, BottomDrawerMainActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()

        val drawer = screen.findViewById<View>(R.id.drawer_content).findViewById<View>(R.id.bootomDrawer)
        assertEquals(View.VISIBLE, drawer.visibility)
        assertTrue(drawer.isShown && drawer.height > 0)
        // The drawer peeks at its default height.
        assertEquals(screen.resources.getDimension(R.dimen.bottom_drawer_default_peek_height).toInt(), screen.getDrawerPeekHeight())

        // The driver pulls the sheet up: it lists the side drawer's rows.
        val sheet = drawer as MainBottomDrawer
        sheet.drawerController.state = BottomSheetBehavior.STATE_EXPANDED
        ShadowLooper.idleMainLooper()
        screen.window.decorView.shownTexts()
        val rows = sheet.binding.drawerList
        val titles = (0 until screen.drawerList.adapter.count).map { (screen.drawerList.adapter.getItem(it) as DrawerNavigationItem).title }
        assertEquals(titles, sheet.shownTexts())

        // A tap on its Settings row opens the settings, as the side drawer's row does.
        rows.getChildAt(titles.indexOf("Settings")).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(SettingsLegacyActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
