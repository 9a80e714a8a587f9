package com.torvero.delivery.driverActions

import android.Manifest
import android.location.LocationManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import backend.CourierPaths
import com.torvero.delivery.driverActions.ui.DriverActionsActivity
import com.torvero.delivery.startedApp
import com.torvero.delivery.waitFor
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.DriverSession
import unnamed.DefaultPanelFragment
import unnamed.DialogHelper
import unnamed.DetailsPanelFragment
import unnamed.TripPanelFragment

/**
 * Job 51: a courier with a delivery assigned is sent from the main screen to the driver actions screen, which leads
 * through the delivery's actions one by one (drive to the pickup, collect, drive to the drop-off, deliver).
 */
@RunWith(RobolectricTestRunner::class)
class DriverActionsTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(it.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        startedApp()
    }

    @After
    fun stop() = session.stop()

    private fun DriverActionsActivity.panel(tag: String): Fragment? =
        supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed && it.view != null }

    private fun Fragment.lines() = ((requireView() as LinearLayout).getChildAt(1) as LinearLayout).let { list ->
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun mainScreenOpensTheDeliveryAndItsActionsAreDoneInOrder() {
        session.backend.part(CourierPaths::class.java).assignDelivery(1)
        session.bindRidesService()
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        var started: android.content.Intent? = null
        waitFor { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(DriverActionsActivity::class.java.name, started!!.component!!.className)

        val screen = Robolectric.buildActivity(DriverActionsActivity::class.java, started).setup().get()
        for ((tag, line) in listOf(
            TripPanelFragment.TAG to "drive to pickup · active",
            DetailsPanelFragment.TAG to "collect · active",
            TripPanelFragment.TAG to "drive to drop off · active",
            DetailsPanelFragment.TAG to "deliver · active"
        )) {
            waitFor { screen.panel(tag)?.lines() == listOf(line) }
            (screen.panel(tag)!!.requireView() as LinearLayout).getChildAt(2).let { (it as Button).performClick() }
        }
        waitFor { screen.panel(DefaultPanelFragment.TAG) != null }
        assertEquals(4, screen.panel(DefaultPanelFragment.TAG)!!.lines().count { it.endsWith("done") })
    }

    @Test
    fun anActionTheServiceDoesNotTakeStaysToDoWithAFailure() {
        session.backend.part(CourierPaths::class.java).assignDelivery(1)
        val screen = Robolectric.buildActivity(DriverActionsActivity::class.java).setup().get()
        waitFor { screen.panel(TripPanelFragment.TAG)?.lines() == listOf("drive to pickup · active") }
        session.backend.stop()
        (screen.panel(TripPanelFragment.TAG)!!.requireView() as LinearLayout).getChildAt(2).performClick()
        waitFor { screen.supportFragmentManager.findFragmentByTag(DialogHelper.DataDialog.TAG) != null }
        assertEquals("Unknown error", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(listOf("drive to pickup · active"), screen.panel(TripPanelFragment.TAG)!!.lines())
    }
}
