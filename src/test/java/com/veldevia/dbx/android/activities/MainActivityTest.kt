package com.veldevia.dbx.android.activities

import android.Manifest
import android.location.LocationManager
import android.location.Location
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.ImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import backend.MainScreenPaths
import com.google.android.gms.maps.model.PolygonOptions
import com.google.gson.Gson
import com.veldevia.dbx_lib.features.location.DefaultLocationTracker
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.google.android.gms.maps.SupportMapFragment
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertSame
import com.veldevia.dbx_lib.services.RidesService
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.shadow.api.Shadow
import playservices.maps.ShadowSupportMapFragment
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import testing.shownTexts
import unnamed.LocationListenerRegistry
import unnamed.VersionColors
import java.time.Duration

/** The main screen of a logged-in driver: the map with its heat map and boosts, the drawer toggle, free or busy. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Where the startup sequence leaves the app before it opens the main screen.
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1"); setPhoneNumber("+972500000001") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        // The device's location on, GPS and network both (high accuracy).
        val locations = shadowOf(it.app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    @After
    fun tearDown() {
        session.stop()
        stopKoin() // the app's graph ends with the test, for tests that start their own
    }

    @Test
    fun opensWithTheMapAndTheRidesService() {
        val service = session.bindRidesService()
        val activity = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertNotNull(activity.findViewById(com.veldevia.dbx.android.R.id.busyLabel))
        // The map fragment hands the screen its map, and with it the screen starts listening to locations.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(SupportMapFragment::class.java.name))
        // The map shows as with Play services: no "trouble with Google Play services" text.
        assertTrue(activity.window.decorView.shownTexts().none { "Google Play services" in it })
        assertTrue(LocationListenerRegistry.isRegistered(activity))
        // The screen started the rides service and is bound to it.
        val started = generateSequence { shadowOf(session.app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(started.toString(), RidesService::class.java.name in started)
        assertSame(service, activity.rideService)
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) { // the server's answers come on the app's network threads; the drawer slides open
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (done()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun theActionBarsToggleOpensTheDrawerAndItsSwitchGoesBusyThenFreeAtTheServer() {
        session.bindRidesService()
        val activity = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)!!
        val toggle = (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }
        assertTrue(bar.isShown && toggle.isShown)
        toggle.performClick()
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) // the drawer slides as frames are drawn
        idleUntil { activity.window.decorView.draw(frame); activity.isDrawerOpen }
        assertTrue(activity.isDrawerOpen)

        // Free as the driver comes in; each tap on the switch tells the server.
        val switch = bar.findViewById<SwitchCompat>(com.veldevia.dbx.android.R.id.free_busy_switch)
        assertTrue(switch.isShown && switch.isChecked)
        val server = session.backend.part(MainScreenPaths::class.java)
        fun status() = server.lastBeat("+972500000001")?.get("status")?.asString
        switch.performClick()
        idleUntil { status() == "busy" }
        assertEquals("busy", status())
        assertTrue(switch.isShown && !switch.isChecked)
        switch.performClick()
        idleUntil { status() == "free" }
        assertEquals("free", status())
    }

    @Test
    fun showsTheHeatMapCellsTheServerHoldsAtTheStart() {
        session.backend.part(MainScreenPaths::class.java).setHeatCell(0L, "1.4")
        // README's start on a phone with a fix (the heat map is asked around it): the stand-in's settings turn the heat
        // map on, and its cells may come before the map is ready.
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 32.0860; longitude = 34.7820 })
        val screen = session.startMainScreen()
        fun cells() = Shadow.extract<ShadowSupportMapFragment>(screen.get().supportFragmentManager
            .findFragmentByTag(SupportMapFragment::class.java.name)!!).standIn().shown(PolygonOptions::class.java)
        idleUntil { cells().isNotEmpty() }
        // The phone turned, the screen starts anew: the cells it knows (unchanged, so not sent again) come before its new map.
        screen.recreate()
        idleUntil { cells().isNotEmpty() }
        // The one cell: a hexagon in the colour of its heat.
        val cells = cells()
        assertEquals(1, cells.size)
        val cell = cells[0].options as PolygonOptions
        assertEquals(6, cell.points.size)
        assertEquals(VersionColors.COLOR_ORANGE, cell.fillColor)
    }

    @Test
    fun showsTheLiveBoostsOfTheDriversSegmentOnTheMap() {
        val paths = session.backend.part(MainScreenPaths::class.java)
        val segment = paths.addSegment(32.0853, 34.7818, 3000.0, "City centre")
        val now = System.currentTimeMillis()
        paths.addBoost(segment, now - 60_000, now + 3_600_000, "x1.5")
        paths.addBoost(segment, now + 7_200_000, now + 10_800_000, "x2") // a forecast boost: not live yet
        paths.addBoost(paths.addSegment(31.2518, 34.7913, 3000.0, "Far away"), now - 60_000, now + 3_600_000, "x3")
        val settings = Gson().fromJson("""{"features":{"is_boost_promotions_enabled":true}}""", SystemSettings::class.java)
        DataManager.getInstance().setSystemSetting(settings)
        (GlobalContext.get().get<ILocationTracker>() as DefaultLocationTracker).updateLocation(
            Location("gps").apply { latitude = 32.0860; longitude = 34.7820 })
        session.bindRidesService()
        // Again just before the screen reads them: an earlier test's startup flow, failing against its stopped
        // stand-in, may still put its fallback (empty) settings in DataManager.
        DataManager.getInstance().setSystemSetting(settings)

        val activity = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(SupportMapFragment::class.java.name)!!
        val map = Shadow.extract<ShadowSupportMapFragment>(fragment).standIn()
        var polygons = map.shown(PolygonOptions::class.java)
        for (i in 0 until 400) { // the boosts come over HTTP on Rx threads
            shadowOf(Looper.getMainLooper()).idle()
            polygons = map.shown(PolygonOptions::class.java)
            if (polygons.isNotEmpty()) break
            Thread.sleep(50)
        }
        // One zone: the live boost of the driver's segment, around the segment's point.
        assertEquals(1, polygons.size)
        val points = (polygons[0].options as PolygonOptions).points
        assertTrue(points.all { Math.abs(it.latitude - 32.0853) < 0.03 && Math.abs(it.longitude - 34.7818) < 0.04 })
    }
}
