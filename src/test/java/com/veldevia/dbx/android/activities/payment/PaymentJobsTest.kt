package com.veldevia.dbx.android.activities.payment

import android.os.Looper
import android.view.View
import android.widget.ListView
import backend.PaymentPaths
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.activities.RateRiderActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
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
import testing.DriverSession
import unnamed.ApiProtocol
import java.util.Date

/** The end-of-ride jobs (29, 30; 26-28 are in PaymentScreensTest), a logged-in driver against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    private val session = DriverSession().also {
        // Where the startup sequence leaves the app before the driver's screens open.
        DataManager.getInstance().setSystemSetting(SystemSettings().apply { setMaxPaymentAmount(500.0) })
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }
    private val api get() = GlobalContext.get().get<ApiProtocol>()

    @After
    fun stop() = session.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun accept(orderId: Int) =
        api.acceptOrder(orderId, 0, Date(), 1200, false).let { assertTrue("${it.httpCode} ${it.errorMessage}", it.ok()) }

    /** Job 30: the driver picks four stars and rates; the service posts it; back to the main screen. */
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

    /** Job 30: rate later sends nothing and still goes back to the main screen. */
    @Test
    fun rateLaterSendsNoRating() {
        val activity = Robolectric.buildActivity(RateRiderActivity::class.java,
            RateRiderActivity.createIntent(session.app, 43, false)).setup().get()
        activity.findViewById<View>(R.id.rar_rate_later).performClick()
        assertNull(shadowOf(session.app).nextStartedService)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Job 29: the shuttle trip's summary from the backend, shown as MainActivity.showSummary opens it. */
    @Test
    fun tripSummaryListsTheTripsCharges() {
        accept(77)
        api.chargeOrder(77, 30.0, 1, null).let { assertEquals("${it.errorMessage}", 200, it.httpCode) }
        val summary = api.getTripSummary(77).data
        val activity = Robolectric.buildActivity(PaymentTripActivity::class.java,
            PaymentTripActivity.createIntent(session.app, summary)).setup().get()
        val list = activity.findViewById<ListView>(R.id.lv_apt_list)
        // Header (duration), one charge, footer (total).
        assertEquals(3, list.adapter.count)
        activity.findViewById<View>(R.id.iv_charge).performClick()
        assertTrue(activity.isFinishing)
    }
}
