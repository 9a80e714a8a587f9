package com.veldevia.dbx_lib.features.ride

import android.content.Intent
import android.os.Looper
import com.veldevia.dbx_lib.features.cancellation_reasons.CancellationReasonsActivity
import com.veldevia.dbx_lib.features.proof_of_delivery.ProofOfDeliveryLoader
import com.veldevia.dbx_lib.model.CancellationReason
import com.veldevia.dbx_lib.model.InstantCancellationData
import com.veldevia.dbx_lib.model.Order
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.DateFormatter
import java.util.Date

/** A ride against the backend stand-in, through the app's own API client and ride screens. */
@RunWith(RobolectricTestRunner::class)
class RideFlowTest {
    private val session = DriverSession()
    private val api = GlobalContext.get().get<ApiProtocol>()

    @After
    fun stop() = session.stop()

    private fun status(orderId: Int) = api.getOrder(orderId).result.status

    @Test
    fun rideRunsFromAcceptToDropOff() {
        assertTrue(api.acceptOrder(41, 0, Date(), 1200, false).ok())
        assertEquals(41, api.activeOrder().result.id)
        assertEquals(Order.OrderStatus.Confirmed, status(41))
        // Arrived at the pickup, the rider on board, a stop on the way, then drop-off.
        assertTrue(api.changeOrderStatus(41, "waiting", DateFormatter.format(Date())).ok())
        assertEquals(Order.OrderStatus.Waiting, status(41))
        assertTrue(api.changeOrderStatus(41, "driving", DateFormatter.format(Date())).ok())
        assertEquals(Order.OrderStatus.Driving, status(41))
        assertTrue(api.postStopArrival(41, 32.1, 34.8, 0, true).blockingFirst().ok())
        assertTrue(api.passengerDroppedOff(41).ok())
        assertEquals(Order.OrderStatus.Completed, status(41))
        assertNull(api.activeOrder().result)
        // A finished ride can't be cancelled, and another driver's order isn't there.
        assertFalse(api.requestInstantCancelRideWithReason(41, 1).ok())
        assertEquals(404, api.getOrder(999).httpCode)
    }

    @Test
    fun cancelWithReasonCancelsTheOrder() {
        api.acceptOrder(42, 0, Date(), 800, false)
        val reason = CancellationReason().apply { reasonId = 3; reasonText = "Rider not here" }
        val intent = Intent(session.app, CancellationReasonsActivity::class.java)
            .putExtra(CancellationReasonsActivity.getCurrentOrderIdKey(), 42)
            .putExtra(CancellationReasonsActivity.getInstantCancellationDataKey(),
                InstantCancellationData().apply { driverCancellationReasons = listOf(reason) })
        val activity = Robolectric.buildActivity(CancellationReasonsActivity::class.java, intent).setup().get()
        activity.onReasonSelected(reason)
        val deadline = System.currentTimeMillis() + 10_000
        while (status(42) != Order.OrderStatus.Cancelled && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(Order.OrderStatus.Cancelled, status(42))
    }

    @Test
    fun cancellationWithoutOrderClosesUnsuccessfully() {
        val activity = Robolectric.buildActivity(CancellationReasonsActivity::class.java,
            Intent(session.app, CancellationReasonsActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun proofOfDeliveryRefusesAWrongCode() {
        api.acceptOrder(43, 0, Date(), 500, false)
        val loader = ProofOfDeliveryLoader(session.app, api)
        loader.code = "0000"
        loader.orderId = 43
        assertFalse(loader.verifyCode().first)
        // The recipient's code: the last four digits of the rider's phone.
        val code = api.getOrder(43).result.passenger.phone.takeLast(4)
        assertTrue(api.validateProofOfDeliveryCode(code, 43).result.isVerified)
    }
}
