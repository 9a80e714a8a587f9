package com.veldevia.dbx.android.activities.payment

import android.os.HandlerThread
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
import com.veldevia.dbx_lib.model.Order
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
import unnamed.AnalyticsTracker
import unnamed.ApiProtocol
import unnamed.ChargingEngine
import unnamed.ChargingLoader
import unnamed.JsScriptEngine
import java.util.Date

/** The payment and end-of-ride jobs (26-30), a logged-in driver against the backend stand-in. */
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

    /**
     * The ride's charging engine as OrdersStateMachine makes it for the driver's accepted order as the server sends
     * it, with the charging script downloaded as StartupFlow does. (The screens reach it through the bound
     * RidesService, which can't be created here yet: see README.)
     */
    private fun chargingEngine(orderId: Int): ChargingEngine {
        val dir = session.app.filesDir.absolutePath
        api.downloadChargingEngine(JsScriptEngine.SCRIPT_FILE_NAME, dir).blockingFirst()
        accept(orderId)
        val looper = HandlerThread("OrderStateMachine").apply { start() }.looper
        return ChargingEngine(api, looper, dir, 5000, session.app, GlobalContext.get().get<AnalyticsTracker>()).apply {
            setOrder(api.activeOrder().result)
        }
    }

    /** As the payment screens run it (ChargingLoader): 3 km driven. */
    private fun calculate(engine: ChargingEngine) =
        ChargingLoader(session.app, engine, 0, 0, 0, 0, null, 3000f, null).loadInBackground()

    /** Job 26: the typed fare is priced by the server and adapted by the charging script, with its breakdown. */
    @Test
    fun typedFareIsCalculatedThroughTheServerAndTheScript() {
        val engine = chargingEngine(501)
        engine.setExternalMeterPrice(37.5)
        calculate(engine)
        assertEquals(37.5, engine.totalCostForCharge, 0.001)
        assertEquals("37.50", engine.customerTotal.value)
        assertTrue(engine.hasBreakdownData())
    }

    /** Job 27: the tariff's extras come with the calculation; two pieces of luggage picked are priced in. */
    @Test
    fun pickedExtrasArePricedIn() {
        val engine = chargingEngine(503)
        calculate(engine)
        val fees = engine.extraFees
        assertEquals(listOf("Luggage", "Child seat", "Toll"), fees.map { it.name })
        // As ExtraFeeListActivity leaves them on back: luggage counted 2, then the fare recalculated.
        fees[0].apply { isSelected = true; value = 2 }
        engine.calcExtraFeeSummary(fees)
        calculate(engine)
        // Base 10 plus 3 km at 2, plus two pieces of luggage at 5.
        assertEquals(26.0, engine.totalCostForCharge, 0.001)
    }

    /** Job 28: the server declines a card charge over the calculated fare; cash for the fare goes through. */
    @Test
    fun cardChargeOverTheFareIsDeclined() {
        val engine = chargingEngine(502)
        engine.setExternalMeterPrice(20.0)
        calculate(engine)
        assertEquals(402, api.chargeOrder(502, 25.0, Order.AcceptedPayment.CreditCard.intValue, null).httpCode)
        assertEquals(200, api.chargeOrder(502, 20.0, Order.AcceptedPayment.Cash.intValue, null).httpCode)
    }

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
