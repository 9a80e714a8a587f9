package com.veldevia.dbx.android.activities.payment

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import backend.PaymentPaths
import backend.RidePaths
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.Gson
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.features.proof_of_delivery.ProofOfDeliveryActivity
import com.veldevia.dbx_lib.services.RidesService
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
import unnamed.ChargingLoader
import unnamed.JsScriptEngine
import unnamed.RideDataStorageRepository
import java.time.Duration
import java.util.Date

/** The payment screens over the bound rides service, a logged-in driver against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        // Where the startup sequence leaves the app before the driver's screens open (the server's settings poll orders every
        // 10 s; the largest fare a driver may type is the region's, from the stand-in's settings).
        val region = GlobalContext.get().get<ApiProtocol>().systemSettingObservable.blockingFirst().settings
        DataManager.getInstance().setSystemSetting(Gson().fromJson("{intervals:{orders_polling_interval:10}}",
            SystemSettings::class.java).apply { setMaxPaymentAmount(region.maxPaymentAmount) })
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }
    private val api get() = GlobalContext.get().get<ApiProtocol>()
    private val rides by lazy { session.bindRidesService() }
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get() }

    @After
    fun stop() = session.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
            idle()
        }
    }

    /**
     * The driver's accepted order being driven, as the rides service holds it: the charging script downloaded as
     * StartupFlow does, the service created and bound as the screens bind it, the order fetched by its poll; then
     * the ride ended and the fare calculated as the end of the ride does (ChargingLoader), before the payment screens open.
     */
    private fun rideAtPayment(orderId: Int): RidesService {
        api.downloadChargingEngine(JsScriptEngine.SCRIPT_FILE_NAME, session.app.filesDir.absolutePath).blockingFirst()
        api.acceptOrder(orderId, 0, Date(), 1200, false).let { assertTrue("${it.httpCode} ${it.errorMessage}", it.ok()) }
        api.changeOrderStatus(orderId, "driving", null).let { assertTrue("${it.httpCode} ${it.errorMessage}", it.ok()) }
        val intent = Intent(session.app, RidesService::class.java)
        val service = session.ridesService(intent).create().get()
        shadowOf(session.app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(session.app, RidesService::class.java), service.onBind(intent))
        service.ordersStateMachine.fetchActiveOrder() // the poll the service makes
        val machine = service.ordersStateMachine
        waitFor("the ride being driven") { machine.currentState == machine.drivingState }
        val entered = java.util.concurrent.CountDownLatch(1)
        machine.handler.post { entered.countDown() } // runs once the driving state's enter() is done
        entered.await()
        drive3Km(service)
        service.onRideEnded()
        val ride = service.ordersStateMachine.rideState
        ChargingLoader(session.app, service.chargingEngine, 0, 0, 0, 0, null, ride.driverSpeed, null).loadInBackground()
        return service
    }

    /** Two GPS fixes 3 km apart on the equator (a degree of longitude there is the ellipsoid's radius times pi/180). */
    private fun drive3Km(service: RidesService) {
        val gps = shadowOf(session.app.getSystemService(LocationManager::class.java))
        listOf(10.0, 10.0 + Math.toDegrees(3000.0 / 6378137.0)).forEachIndexed { i, lng ->
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                longitude = lng; accuracy = 5f; time = System.currentTimeMillis() + i * 2000L
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() + i * 2_000_000_000L
            })
        }
        waitFor("the distance driven") { service.ordersStateMachine.rideState.driverSpeed > 0 }
    }

    private fun keypad(): PaymentWithKeypadActivity {
        val activity = Robolectric.buildActivity(PaymentWithKeypadActivity::class.java,
            PaymentWithKeypadActivity.createIntent(session.app)).setup().get()
        idle()
        return activity
    }

    private fun submitFare(activity: PaymentWithKeypadActivity, fare: String) {
        activity.findViewById<EditText>(R.id.payment_keypad_input).setText(fare)
        activity.findViewById<View>(R.id.payment_keypad_submit).performClick()
        idle()
    }

    private fun dialogMessage(host: Fragment?, activity: androidx.fragment.app.FragmentActivity): String {
        val manager = host?.childFragmentManager ?: activity.supportFragmentManager
        return (manager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment)
            .requireView().findViewById<TextView>(R.id.dbx_dialog_message).text.toString()
    }

    /**
     * The driver's ride, on board, ended from the main screen as the driver ends it: at the destination, the ride button;
     * the fare is calculated and the payment screen the order's tariff asks for opens (the intent the main screen starts).
     */
    private fun endedOnTheMainScreen(orderId: Int, booked: (JsonObject) -> Unit = {}): Intent {
        api.downloadChargingEngine(JsScriptEngine.SCRIPT_FILE_NAME, session.app.filesDir.absolutePath).blockingFirst()
        api.acceptOrder(orderId, 0, Date(), 1200, false).let { assertTrue("${it.httpCode} ${it.errorMessage}", it.ok()) }
        booked(session.backend.part(RidePaths::class.java).order(orderId)) // what the rider booked beyond the usual
        api.changeOrderStatus(orderId, "driving", null).let { assertTrue("${it.httpCode} ${it.errorMessage}", it.ok()) }
        rides.triggerRideUpdate()
        val storage = GlobalContext.get().get<RideDataStorageRepository>()
        waitFor("the ride taken up") { storage.getRideData().order?.let { it.id == orderId && it.status == Order.OrderStatus.Driving } == true }
        // Driven from the pickup to the destination (a fare of part cents).
        val order = storage.getRideData().order
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // 2 s past an earlier ride's last fix (stamped 2 s ahead)
        listOf(order.pickupLocation, order.destinationLocation).forEachIndexed { i, at ->
            shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = at.latitude; longitude = at.longitude; accuracy = 5f
                time = System.currentTimeMillis() + i * 2000L; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() + i * 2_000_000_000L
            })
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the drive's 2 s pass: the next ride's fixes come later (GPS: 1 s apart at least)
        val rideButton = main.findRideControls()!!.requireView().findViewById<TextView>(R.id.mainRideBtn)
        waitFor("the end-ride button") { rideButton.text.toString() == main.getString(R.string.ride_ended_button) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rideButton.performClick()
        waitFor("a payment screen") { shadowOf(main).peekNextStartedActivityForResult() != null }
        return shadowOf(main).nextStartedActivityForResult.intent
    }

    /** The payment selection from the intent a screen started: the driver charges the rider's card. */
    private fun chargeTheCard(intent: Intent): PaymentSelectionActivity {
        assertEquals(PaymentSelectionActivity::class.java.name, intent.component!!.className)
        val selection = Robolectric.buildActivity(PaymentSelectionActivity::class.java, intent).setup().get()
        idle()
        selection.findViewById<TextView>(R.id.btnCharge).apply {
            assertEquals(selection.getString(R.string.payment_type_credit_card), text.toString())
        }.performClick()
        return selection
    }

    private fun charged(orderId: Int): Double? = session.backend.part(PaymentPaths::class.java).charged(orderId)

    /** A ride with a plain fare ends on the payment selection; the rider's card is charged the fare shown. */
    @Test
    fun cardChargeFromTheMainScreenCarriesTheFareShown() {
        val selection = chargeTheCard(endedOnTheMainScreen(501))
        val shown = selection.findViewById<TextView>(R.id.textTotalValue).text.filter { it.isDigit() || it == '.' }.toString()
        waitFor("the charge") { charged(501) != null }
        assertTrue(shown.toDouble() > 0)
        assertEquals(shown.toDouble(), charged(501)!!, 0.0) // exactly
    }

    /** With cash: the ride paid on the payment selection, the main screen goes back to free. */
    @Test
    fun cashFromTheMainScreenLeavesTheDriverFree() {
        val intent = endedOnTheMainScreen(510) { it.add("accepted_payments", JsonArray().apply { add("cash") }) }
        val selection = Robolectric.buildActivity(PaymentSelectionActivity::class.java, intent).setup().get()
        idle()
        selection.findViewById<TextView>(R.id.btnCharge).performClick()
        waitFor("the charge") { charged(510) != null }
        waitFor("the main screen free") { idle(); main.isFreeSwitchChecked && main.findRideControls() == null }
    }

    /**
     * Two deliveries, each ended from the main screen with the recipient's code (the rider phone's last four
     * digits), the fare on the meter's breakdown, charged from the payment selection, one in cash and one by card: each
     * is charged once the fare shown, the screens close and the main screen goes free.
     */
    @Test
    fun deliveriesEndedWithTheirCodeAreChargedTheFareShown() {
        for ((orderId, payment) in listOf(506 to "cash", 507 to "credit_card")) {
            val proofIntent = endedOnTheMainScreen(orderId) {
                it.addProperty("proof_of_delivery_required", true)
                it.add("accepted_payments", JsonArray().apply { add(payment) })
            }
            assertEquals(ProofOfDeliveryActivity::class.java.name, proofIntent.component!!.className)
            val proof = Robolectric.buildActivity(ProofOfDeliveryActivity::class.java, proofIntent).setup().get()
            while (shadowOf(proof).nextStartedActivity != null) Unit // what the screen opened on its own start
            proof.findViewById<EditText>(R.id.proof_of_delivery_code).setText(api.getOrder(orderId).result.passenger.phone.takeLast(4))
            waitFor("the fare's breakdown") { shadowOf(proof).peekNextStartedActivityForResult() != null }
            val meterIntent = shadowOf(proof).nextStartedActivityForResult.intent
            val meter = Robolectric.buildActivity(PaymentWithMeterActivity::class.java, meterIntent).setup().get()
            idle()
            meter.findViewById<View>(R.id.btnCharge).performClick()
            idle()
            val selectionIntent = shadowOf(meter).nextStartedActivityForResult.intent
            val selection = Robolectric.buildActivity(PaymentSelectionActivity::class.java, selectionIntent).setup().get()
            idle()
            val shown = selection.findViewById<TextView>(R.id.textTotalValue).text.filter { it.isDigit() || it == '.' }.toString()
            while (shadowOf(main).nextStartedActivity != null) Unit // the screens started so far
            selection.findViewById<TextView>(R.id.btnCharge).performClick()
            waitFor("the charge") { charged(orderId) != null }
            assertEquals(shown.toDouble(), charged(orderId)!!, 0.0) // exactly
            // Confirmed (a card's charge by the server's completed order, which the order poll takes up), each screen
            // closes as paid, handing its result back to the one that opened it.
            waitFor("the payment confirmed") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); selection.isFinishing }
            shadowOf(meter).receiveResult(selectionIntent, shadowOf(selection).resultCode, null)
            shadowOf(proof).receiveResult(meterIntent, shadowOf(meter).resultCode, null)
            assertTrue(proof.isFinishing)
            shadowOf(main).receiveResult(proofIntent, shadowOf(proof).resultCode, null)
            waitFor("the main screen free") { main.isFreeSwitchChecked && main.findRideControls() == null }
            // No second payment screen: what the screens started after the charge only brings the main screen back.
            assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.all { it.component!!.className == MainActivity::class.java.name })
        }
    }

    /** A taxi-meter tariff ends the ride on the keypad; the typed fare, on the meter's breakdown, is charged. */
    @Test
    fun typedFareFromTheKeypadIsCharged() {
        val intent = endedOnTheMainScreen(502)
        assertEquals(PaymentWithKeypadActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(PaymentWithKeypadActivity::class.java, intent).setup().get()
        idle()
        submitFare(activity, "37.5")
        waitFor("the fare's breakdown") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val meter = Robolectric.buildActivity(PaymentWithMeterActivity::class.java,
            shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        idle()
        meter.findViewById<View>(R.id.btnCharge).performClick()
        idle()
        chargeTheCard(shadowOf(meter).nextStartedActivityForResult.intent)
        waitFor("the charge") { charged(502) != null }
        assertEquals(37.5, charged(502)!!, 0.001)
    }

    /** An empty or zero fare is refused with the code's message and nothing is calculated. */
    @Test
    fun emptyOrZeroFareIsRefused() {
        rideAtPayment(502)
        val activity = keypad()

        submitFare(activity, "")
        assertEquals(activity.getString(R.string.payment_error_price_is_empty), dialogMessage(null, activity))
        submitFare(activity, "0")
        assertEquals(activity.getString(R.string.payment_error_invalid_price), dialogMessage(null, activity))
        assertEquals("", activity.findViewById<EditText>(R.id.payment_keypad_input).text.toString())
        assertNull(activity.supportLoaderManager.getLoader<Any>(110))
        assertNull(activity.supportLoaderManager.getLoader<Any>(111))
    }

    /** A fare that is only a decimal point is refused as invalid, as a zero fare is. */
    @Test
    fun decimalPointAloneIsRefused() {
        rideAtPayment(502)
        val activity = keypad()

        submitFare(activity, ".")
        assertEquals(activity.getString(R.string.payment_error_invalid_price), dialogMessage(null, activity))
        assertEquals("", activity.findViewById<EditText>(R.id.payment_keypad_input).text.toString())
    }

    /** From the fare's breakdown the driver adds two pieces of luggage; the fare is recalculated with them. */
    @Test
    fun extraFeesAreAddedAndTheFareRecalculated() {
        val service = rideAtPayment(503)
        val meter = Robolectric.buildActivity(PaymentWithMeterActivity::class.java,
            PaymentWithMeterActivity.createIntent(session.app, "$", 1)).setup().get()
        idle()
        meter.findViewById<View>(R.id.btnExtras).performClick()
        idle()
        val fees = Robolectric.buildActivity(ExtraFeeListActivity::class.java,
            shadowOf(meter).nextStartedActivityForResult.intent).setup().get()
        idle()
        // The tariff's extras: luggage (counter), child seat (checkbox), toll (keypad).
        val rows = fees.findViewById<LinearLayout>(R.id.ll_aefl_fee_list)
        assertEquals(3, rows.childCount)
        val luggage = rows.getChildAt(0).findViewById<Spinner>(R.id.spin_iaf_counter)
        luggage.onItemSelectedListener!!.onItemSelected(luggage, null, 2, 2)
        fees.onBackPressed()
        waitFor("the recalculation") { fees.isFinishing }

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(fees).resultCode)
        // Base 10 plus 3 km at 2, plus two pieces of luggage at 5.
        assertEquals(26.0, service.chargingEngine.totalCostForCharge, 0.001)
    }

    /** Opening the extras again and going back as they are leaves the fare as it was. */
    @Test
    fun reopenedExtraFeesKeepTheFare() {
        val service = rideAtPayment(503)
        val meter = Robolectric.buildActivity(PaymentWithMeterActivity::class.java,
            PaymentWithMeterActivity.createIntent(session.app, "$", 1)).setup().get()
        idle()
        meter.findViewById<View>(R.id.btnExtras).performClick()
        idle()
        val fees = Robolectric.buildActivity(ExtraFeeListActivity::class.java,
            shadowOf(meter).nextStartedActivityForResult.intent).setup().get()
        idle()
        val luggage = fees.findViewById<LinearLayout>(R.id.ll_aefl_fee_list).getChildAt(0).findViewById<Spinner>(R.id.spin_iaf_counter)
        luggage.onItemSelectedListener!!.onItemSelected(luggage, null, 2, 2)
        fees.onBackPressed()
        waitFor("the recalculation") { fees.isFinishing }
        assertEquals(26.0, service.chargingEngine.totalCostForCharge, 0.001)

        meter.findViewById<View>(R.id.btnExtras).performClick()
        idle()
        val again = Robolectric.buildActivity(ExtraFeeListActivity::class.java,
            shadowOf(meter).nextStartedActivityForResult.intent).setup().get()
        idle()
        again.onBackPressed()
        waitFor("the second recalculation") { again.isFinishing }
        // Still two pieces of luggage at 5 each.
        assertEquals(26.0, service.chargingEngine.totalCostForCharge, 0.001)
    }

    /** The rider's card is charged from the payment selection; a declined charge shows the code's error. */
    @Test
    fun declinedCardChargeShowsOperationFailed() {
        rideAtPayment(504)
        api.chargeOrder(504, 1.0, Order.AcceptedPayment.Cash.intValue, null).let { assertEquals(200, it.httpCode) }
        val activity = chargeTheCard(PaymentSelectionActivity.createIntent(session.app))
        val fragment = activity.paymentFragment
        waitFor("the declined charge") {
            fragment.childFragmentManager.findFragmentByTag(DBXDialogFragment.TAG)?.view?.findViewById<TextView>(R.id.dbx_dialog_message)
                ?.text?.toString() == activity.getString(R.string.operation_failed)
        }
    }

    /**
     * The driver charges the rider's card and leaves the payment selection (another app in front) while the charge goes
     * out; declined meanwhile, the failure is shown as the screen comes back, the rides service still bound.
     */
    @Test
    fun chargeDeclinedWhileAwayShowsOnReturn() {
        rideAtPayment(504)
        api.chargeOrder(504, 1.0, Order.AcceptedPayment.Cash.intValue, null).let { assertEquals(200, it.httpCode) }
        // A screen that unbinds isn't told the service disconnected (Robolectric tells it by default; the screen would
        // then restart the app).
        shadowOf(session.app).setUnbindServiceCallsOnServiceDisconnected(false)
        val screen = Robolectric.buildActivity(PaymentSelectionActivity::class.java, PaymentSelectionActivity.createIntent(session.app)).setup()
        val activity = screen.get()
        idle()
        activity.findViewById<TextView>(R.id.btnCharge).performClick()
        idle() // the card selected: the charge goes out
        val fragment = activity.paymentFragment
        screen.pause().stop()
        val storage = GlobalContext.get().get<RideDataStorageRepository>()
        waitFor("the declined charge") { storage.getRideData().isTransactionFailed }

        screen.restart().resume()
        // Shown on the screen's return itself, not left to the service's rebinding (its answer still queued).
        assertEquals(activity.getString(R.string.operation_failed), fragment.childFragmentManager.findFragmentByTag(DBXDialogFragment.TAG)
            ?.view?.findViewById<TextView>(R.id.dbx_dialog_message)?.text?.toString())
    }
}
