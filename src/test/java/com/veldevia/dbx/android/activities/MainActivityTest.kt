package com.veldevia.dbx.android.activities

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.robolectric.shadow.api.Shadow
import playservices.maps.ShadowSupportMapFragment
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import org.koin.core.context.GlobalContext
import com.veldevia.dbx_lib.features.location.ILocationTracker
import unnamed.DriverNotifier
import unnamed.LocationTrackerImpl
import unnamed.LocationValidator
import unnamed.RideDataStorageRepository
import unnamed.RoadSnappingService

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
        // Location tracking as the startup sequence starts it.
        val koin = GlobalContext.get()
        koin.get<ILocationTracker>().start2(koin.get<RoadSnappingService>(), DataManager.getInstance().systemSetting,
            koin.get<DriverNotifier>(), koin.get<RideDataStorageRepository>(), koin.get<LocationValidator>())
    }

    @After
    fun tearDown() = session.stop()

    @Test
    fun opensWithTheMap() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertNotNull(activity.findViewById(com.veldevia.dbx.android.R.id.busyLabel))
        val fragment = activity.supportFragmentManager.findFragmentByTag(SupportMapFragment::class.java.name)!!
        val map = Shadow.extract<ShadowSupportMapFragment>(fragment).standIn()
        println("MAP camera=${map.camera} elements=${map.elements.map { it.options.javaClass.simpleName + it.value(LatLng::class.java) }}")
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 32.08; longitude = 34.78; accuracy = 5f; time = System.currentTimeMillis() }
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        shadowOf((GlobalContext.get().get<ILocationTracker>() as LocationTrackerImpl).locationThread.looper).idle()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        println("LAST=${GlobalContext.get().get<ILocationTracker>().lastLocation}")
        println("MAP2 camera=${map.camera} elements=${map.elements.map { it.options.javaClass.simpleName + it.value(LatLng::class.java) }}")
    }
}
