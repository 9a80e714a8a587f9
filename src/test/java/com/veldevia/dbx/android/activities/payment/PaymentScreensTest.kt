package com.veldevia.dbx.android.activities.payment

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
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
import java.util.Date

/** The payment screens (jobs 26-28) over the bound rides service, a logged-in driver against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        // Where the startup sequence leaves the app before the driver's screens open.
        DataManager.getInstance().setSystemSetting(SystemSettings().apply { setMaxPaymentAmount(500.0) })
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
        val service = Robolectric.buildService(RidesService::class.java, intent).create().get()
        shadowOf(session.app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(session.app, RidesService::class.java), service.onBind(intent))
        service.ordersStateMachine.fetchActiveOrder() // the poll the service makes
        waitFor("the order in the charging engine") { service.chargingEngine?.order?.id == orderId }
        service.onRideEnded()
        ChargingLoader(session.app, service.chargingEngine, 0, 0, 0, 0, null, 3000f, null).loadInBackground()
        return service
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

    /** Job 26: the typed fare is priced by the server, adapted by the charging script, and the breakdown opens. */
    @Test
    fun typedFareIsCalculatedAndTheBreakdownOpens() {
        val service = rideAtPayment(501)
        val activity = keypad()
        submitFare(activity, "37.5")
        waitFor("the next payment screen") { shadowOf(activity).peekNextStartedActivityForResult() != null }

        assertEquals(37.5, service.chargingEngine.totalCostForCharge, 0.001)
        assertEquals(PaymentWithMeterActivity::class.java.name,
            shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    /** Job 26: an empty or zero fare is refused with the code's message and nothing is calculated. */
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
}
