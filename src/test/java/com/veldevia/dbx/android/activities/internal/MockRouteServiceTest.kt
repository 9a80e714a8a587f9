/*
 * Drives MockRouteService directly through onStartCommand with the action intents NEW_POLYLINE,
 * PLAY and RESET. It checks their effect through GpsDisruptionMonitor.correctLocation, taken from
 * Koin. The first test also listens on LocalBroadcastManager with the helper's filter and records
 * each action in arrival order. The second test runs the service beside a started HeartBeatService
 * and reads the locations the next beat sends to the backend. The polyline is sent before PLAY,
 * and the main looper's simulated clock is advanced so playback steps run.
 */
package com.veldevia.dbx.android.activities.internal

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import backend.MainScreenPaths
import com.veldevia.dbx_lib.services.heart_beat_service.HeartBeatService
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.DriverSession
import testing.waitFor
import unnamed.GpsDisruptionMonitor
import unnamed.MockPrefs
import unnamed.MockRouteServiceUiHelper

/** A mock route played by MockRouteService becomes the driver's location, and the route player hears each state. */
@RunWith(RobolectricTestRunner::class)
class MockRouteServiceTest {

    @Test
    fun playedRouteIsTheDriversLocationUntilItsEnd() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        get<MockPrefs>(MockPrefs::class.java).setMockRouteEnabled(true)
        val monitor = get<GpsDisruptionMonitor>(GpsDisruptionMonitor::class.java)
        val heard = mutableListOf<String>()
        // Registered before the first command so no broadcast is missed; each action is appended
        // in arrival order.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard += intent.action!! }
        }, MockRouteServiceUiHelper.createMockRouteFilter())
        // Three points about 111 m apart in latitude, encoded with the polyline format the service
        // reads from SERVICE_PARAMS.
        val route = PolyUtil.encode(listOf(LatLng(32.0, 34.0), LatLng(32.001, 34.0), LatLng(32.002, 34.001)))
        val service = Robolectric.buildService(MockRouteService::class.java).create().get()
        // A fix far from the route, so any result near 32.0 can only come from the mock.
        val real = Location("gps").apply { latitude = 51.5; longitude = -0.1 }

        // As the internal settings start it: the polyline with its duration in seconds, then PLAY.
        service.onStartCommand(Intent("NEW_POLYLINE").putExtra("SERVICE_PARAMS", route).putExtra("DURATION", 2L), 0, 1)
        // Right after NEW_POLYLINE, and before PLAY, the corrected location is already the route's
        // first point.
        assertEquals(32.0, monitor.correctLocation(real).latitude, 1e-6)
        service.onStartCommand(Intent("PLAY"), 0, 2)
        // Advancing three seconds, one more than the 2-second DURATION, lets playback reach the
        // last point.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)

        val end = monitor.correctLocation(real)
        assertEquals(32.002, end.latitude, 1e-6)
        assertEquals(34.001, end.longitude, 1e-6)
        // Exactly three broadcasts are expected, in this order, ending with REACHED_POINT.
        assertEquals(listOf(MockRouteService.BROADCAST_POLYLINE_READY, MockRouteService.BROADCAST_IN_PROGRESS,
            MockRouteService.BROADCAST_REACHED_POINT), heard)

        // Reset goes back to the first point.
        service.onStartCommand(Intent("RESET"), 0, 3)
        // RESET puts the location back on the first point rather than dropping the mock location.
        assertEquals(32.0, monitor.correctLocation(real).latitude, 1e-6)
    }

    @Test
    fun playedRouteWalksTheHeartBeatWithThePhoneStill() {
        // Created inside the test rather than as a field, so the first test runs without a
        // session, and this one is stopped in finally even when an assertion fails.
        val session = DriverSession()
        try {
            // The driver on the main screen, his heart-beat running; the phone lies still: its GPS gives no fix.
            session.startMainScreen()
            // Takes the HeartBeatService intent the main screen queued, so the service starts with
            // the app's own extras.
            val heartBeat = generateSequence { shadowOf(session.app).nextStartedService }
                .first { it.component!!.className == HeartBeatService::class.java.name }
            Robolectric.buildService(HeartBeatService::class.java, heartBeat).create().startCommand(0, 1)
            get<MockPrefs>(MockPrefs::class.java).setMockRouteEnabled(true)
            val places = listOf(32.0 to 34.0, 32.001 to 34.0, 32.002 to 34.001)
            val service = Robolectric.buildService(MockRouteService::class.java).create().get()
            service.onStartCommand(Intent("NEW_POLYLINE").putExtra("SERVICE_PARAMS",
                PolyUtil.encode(places.map { LatLng(it.first, it.second) })).putExtra("DURATION", 2L), 0, 1)
            service.onStartCommand(Intent("PLAY"), 0, 2)
            // Ten simulated seconds, well past the 2-second route.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)

            // The next beat carries the route's places, in the order it walked them.
            val beats = session.backend.part(MainScreenPaths::class.java)
            // waitFor polls until the latest beat recorded for the driver's number includes a
            // locations array.
            waitFor("a beat") { beats.lastBeat("+972500000001")?.has("locations") == true }
            val sent = beats.lastBeat("+972500000001")!!.getAsJsonArray("locations")
                .map { Math.round(it.asJsonObject["lat"].asDouble * 1e5) / 1e5 to Math.round(it.asJsonObject["lng"].asDouble * 1e5) / 1e5 }
            // distinct() collapses repeated samples of the same point, so the check covers which
            // places were walked and in what order, not how many samples were sent.
            assertEquals(places, sent.distinct())
        } finally {
            session.stop()
        }
    }
}
