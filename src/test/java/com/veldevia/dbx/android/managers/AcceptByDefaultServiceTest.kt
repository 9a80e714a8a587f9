package com.veldevia.dbx.android.managers

import android.os.Looper
import android.view.View
import backend.AccountPaths
import backend.RidePaths
import backend.ServicePaths
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.OfferActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.DriverSession
import java.time.Duration

/**
 * Where the region's settings turn accept-by-default on (with the offers' expiry kept by the app), an offer
 * the driver leaves alone counts down on its accept button and is accepted when its time runs out.
 */
@RunWith(RobolectricTestRunner::class)
class AcceptByDefaultServiceTest {
    private val phone = "+972500000001"
    private val session = DriverSession(phone).also {
        val settings = it.backend.part(AccountPaths::class.java)
        settings.setFeature("enable_offer_accept_by_default", true)
        settings.setFeature("is_offer_expiration_time_control_by_dbx_enabled", true)
    }
    private val channel = session.backend.part(ServicePaths::class.java)

    @After
    fun tearDown() = session.stop()

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    private fun offer(orderId: Int): ActivityController<OfferActivity> {
        await { channel.listening(phone) }
        channel.offer(phone, orderId, 15)
        return Robolectric.buildActivity(OfferActivity::class.java, session.awaitStarted(OfferActivity::class.java)).setup()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun offerLeftAloneIsAcceptedWhenItsCountdownRunsOut() {
        session.startMainScreen()
        shadowOf(session.app).clearStartedServices()
        // The app's first offer after its start counts down.
        val countdown = offer(501).get().findViewById<View>(R.id.layout_btn_accept_animation_progress)
        assertTrue(countdown.isShown && countdown.width > 0)
        // Its sound ticks in the countdown service, started for the offer's time.
        val ticks = generateSequence { shadowOf(session.app).nextStartedService }
            .first { it.component?.className == AcceptByDefaultService::class.java.name }
        assertEquals(15000L, ticks.getLongExtra(AcceptByDefaultService.getOfferDurationKey(), 0))

        // Before its time is out the offer waits; then the app accepts it and the server confirms it.
        val orders = session.backend.part(RidePaths::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(orders.order(501))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        await { orders.order(501)?.get("status")?.asString == "confirmed" }
    }
}
