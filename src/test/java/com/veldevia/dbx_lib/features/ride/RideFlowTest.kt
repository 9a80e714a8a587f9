package com.veldevia.dbx_lib.features.ride

import com.veldevia.dbx_lib.features.proof_of_delivery.ProofOfDeliveryLoader
import com.veldevia.dbx_lib.model.Order
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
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
        val accepted = api.acceptOrder(41, 0, Date(), 1200, false)
        assertTrue("${accepted.httpCode} ${accepted.errorMessage} ${accepted.throwable}", accepted.ok())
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
