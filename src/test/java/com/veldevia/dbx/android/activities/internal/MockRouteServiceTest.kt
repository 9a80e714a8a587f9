package com.veldevia.dbx.android.activities.internal

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.GpsDisruptionMonitor
import unnamed.MockPrefs
import unnamed.MockRouteServiceUiHelper

/** Job 67: a mock route played by MockRouteService becomes the driver's location, and the route player hears each state. */
@RunWith(RobolectricTestRunner::class)
class MockRouteServiceTest {

    @Test
    fun playedRouteIsTheDriversLocationUntilItsEnd() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        get<MockPrefs>(MockPrefs::class.java).setMockRouteEnabled(true)
        val monitor = get<GpsDisruptionMonitor>(GpsDisruptionMonitor::class.java)
        val heard = mutableListOf<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard += intent.action!! }
        }, MockRouteServiceUiHelper.createMockRouteFilter())
        val route = PolyUtil.encode(listOf(LatLng(32.0, 34.0), LatLng(32.001, 34.0), LatLng(32.002, 34.001)))
        val service = Robolectric.buildService(MockRouteService::class.java).create().get()
        val real = Location("gps").apply { latitude = 51.5; longitude = -0.1 }

        // As the internal settings start it: the polyline with its duration in seconds, then PLAY.
        service.onStartCommand(Intent("NEW_POLYLINE").putExtra("SERVICE_PARAMS", route).putExtra("DURATION", 2L), 0, 1)
        assertEquals(32.0, monitor.correctLocation(real).latitude, 1e-6)
        service.onStartCommand(Intent("PLAY"), 0, 2)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)

        val end = monitor.correctLocation(real)
        assertEquals(32.002, end.latitude, 1e-6)
        assertEquals(34.001, end.longitude, 1e-6)
        assertEquals(listOf(MockRouteService.BROADCAST_POLYLINE_READY, MockRouteService.BROADCAST_IN_PROGRESS,
            MockRouteService.BROADCAST_REACHED_POINT), heard)

        // Reset goes back to the first point.
        service.onStartCommand(Intent("RESET"), 0, 3)
        assertEquals(32.0, monitor.correctLocation(real).latitude, 1e-6)
    }
}
