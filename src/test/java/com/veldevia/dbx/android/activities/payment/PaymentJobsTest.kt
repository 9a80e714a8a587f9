package com.veldevia.dbx.android.activities.payment

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.PaymentPaths
import com.google.gson.Gson
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.activities.RateRiderActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.model.Trip
import com.veldevia.dbx_lib.services.NetworkBackgroundIntentService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import testing.DriverSession
import unnamed.ApiProtocol
import unnamed.TripRideControlFragment
import java.time.Duration

/** The end-of-ride jobs (29, 30; 26-28 are in PaymentScreensTest), a logged-in driver against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    private val session = DriverSession().also {
        // Where the startup sequence leaves the app before the driver's screens open (orders polled every 10 s).
        DataManager.getInstance().setSystemSetting(Gson().fromJson("{intervals:{orders_polling_interval:10}}", SystemSettings::class.java))
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }
    private val api get() = GlobalContext.get().get<ApiProtocol>()

    @After
    fun stop() = session.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the device's clock moves on (the trip poll)
        }
    }

    /** The driver picks four stars and rates; the service posts it; back to the main screen. */
    @Test
    fun rateRiderPostsTheRatingAndReturnsToMain() {
        val activity = Robolectric.buildActivity(RateRiderActivity::class.java,
            RateRiderActivity.createIntent(session.app, 42, false)).setup().get()
        idle()
        activity.findViewById<View>(R.id.rating_iv_score_four).performClick()
        activity.findViewById<View>(R.id.rar_rate_btn).performClick()

        val post = shadowOf(session.app).nextStartedService
        assertEquals(NetworkBackgroundIntentService::class.java.name, post.component!!.className)
        Robolectric.buildIntentService(NetworkBackgroundIntentService::class.java, post).create().get().onHandleIntent(post)
        assertEquals(4, session.backend.part(PaymentPaths::class.java).rating(42))

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /** Rate later sends nothing and still goes back to the main screen. */
    @Test
    fun rateLaterSendsNoRating() {
        val activity = Robolectric.buildActivity(RateRiderActivity::class.java,
            RateRiderActivity.createIntent(session.app, 43, false)).setup().get()
        activity.findViewById<View>(R.id.rar_rate_later).performClick()
        assertNull(shadowOf(session.app).nextStartedService)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * A shuttle trip on its way to the drop-off (its riders picked up, the shuttle dispatched: the multi-pickup
     * screen's part); the driver, at the drop-off, taps the trip controls' Arrived; the stand-in drops the riders off and
     * completes the trip, the trip poll takes it up and the main screen opens its summary, made from its rides.
     */
    @Test
    fun tripsEndShowsItsSummary() {
        shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        api.getTripById(21).data.rides.forEach { assertTrue(api.passengerPicked(it.id).ok()) }
        assertTrue(api.dispatchShuttle(21).ok())
        // The region's settings from the server (the rides service polls the driver's active trip).
        DataManager.getInstance().setSystemSetting(api.systemSettingObservable.blockingFirst().settings)
        session.bindRidesService()
        // The driver's fix at the drop-off, from the device's GPS: the rides service's location tracker sends it on.
        val dropOff = api.getTripById(21).data.stops.single()
        var fix: Location? = null
        LocalBroadcastManager.getInstance(session.app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { fix = intent.getParcelableExtra("Location") }
        }, IntentFilter("com.veldevia.driverbox.update.location"))
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = dropOff.lat; longitude = dropOff.lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        waitFor("the driver's fix") { fix?.latitude == dropOff.lat }
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        fun rideButton() = main.findRideControls()?.view?.findViewById<View>(R.id.fl_frc_ride_btn)
        waitFor("the trip's controls") { main.findRideControls() is TripRideControlFragment && rideButton()?.isShown == true }
        assertEquals(main.getString(R.string.arrived_button), rideButton()!!.findViewById<TextView>(R.id.frc_tv_ride_btn).text.toString())
        rideButton()!!.performClick()
        waitFor("the trip completed") { api.getTripById(21).data.status == Trip.Status.COMPLETED }
        waitFor("the summary") { shadowOf(main).peekNextStartedActivity()?.component?.className == PaymentTripActivity::class.java.name }

        val activity = Robolectric.buildActivity(PaymentTripActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = activity.findViewById<ListView>(R.id.lv_apt_list)
        // Header (duration), the three riders, footer (total: a seat each at the seat fare).
        assertEquals(5, list.adapter.count)
        assertEquals("Noa Levi", (list.adapter.getView(1, null, list).findViewById<TextView>(R.id.tv_if_fee_name)).text.toString())
        val total = (list.adapter.getView(4, null, list).findViewById<TextView>(R.id.tv_apwm_total_cost)).text
        assertEquals(3 * 12.0, total.filter { it.isDigit() || it == '.' }.toString().toDouble(), 0.001)
        activity.findViewById<View>(R.id.iv_charge).performClick()
        assertTrue(activity.isFinishing)
    }
}
