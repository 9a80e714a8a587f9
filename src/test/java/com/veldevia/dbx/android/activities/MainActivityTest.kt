package com.veldevia.dbx.android.activities

import android.Manifest
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.maps.SupportMapFragment
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertSame
import com.veldevia.dbx_lib.services.RidesService
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import unnamed.LocationListenerRegistry

/** The main screen of a logged-in driver: the map, free or busy. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Where the startup sequence leaves the app before it opens the main screen.
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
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
        assertTrue(LocationListenerRegistry.isRegistered(activity))
        // The screen started the rides service and is bound to it.
        val started = generateSequence { shadowOf(session.app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(started.toString(), RidesService::class.java.name in started)
        assertSame(service, activity.rideService)
    }
}
