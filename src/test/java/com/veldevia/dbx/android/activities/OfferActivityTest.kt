package com.veldevia.dbx.android.activities

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import backend.RidePaths
import backend.ServicePaths
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.services.RidesService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import testing.DriverSession
import testing.shownTexts
import unnamed.ActivityIntents

/** A free driver on the main screen gets the offers a dispatcher publishes on his pending channel. */
@RunWith(RobolectricTestRunner::class)
class OfferActivityTest {
    private val phone = "+972500000001"
    private val session = DriverSession(phone).also {
        System.setProperty("maps.api.url", it.backend.url() + "maps/api") // Google's host: the stand-in
    }
    private val channel = session.backend.part(ServicePaths::class.java)

    @After
    fun tearDown() {
        System.clearProperty("maps.api.url")
        session.stop()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(done())
    }

    /** The offer screen the main screen opens for the order the dispatcher offers on the driver's channel. */
    private fun offer(orderId: Int): ActivityController<OfferActivity> {
        await { channel.listening(phone) }
        channel.offer(phone, orderId, 30)
        return Robolectric.buildActivity(OfferActivity::class.java, session.awaitStarted(OfferActivity::class.java)).setup()
    }

    private fun tap(activity: OfferActivity, id: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val button = activity.findViewById<View>(id)
        assertTrue(button.isShown && button.width > 0 && button.height > 0)
        button.performClick()
    }

    @Test
    fun offerOnTheDriversChannelIsAccepted() {
        val rides = session.startMainScreen().get().rideService as RidesService
        tap(offer(501).get(), R.id.btn_accept)
        val orders = session.backend.part(RidePaths::class.java)
        await { orders.order(501)?.get("status")?.asString == "confirmed" }
        // The ride starts: the driver's order state machine takes up the confirmed order.
        val machine = rides.ordersStateMachine
        await { machine.currentState == machine.confirmedState }
    }

    @Test
    fun declinedOfferIsRejectedAtTheServer() {
        session.startMainScreen()
        val activity = offer(502).get()
        tap(activity, R.id.btn_cancel)
        await { channel.rejected(502) && activity.isFinishing }
        assertEquals(null, session.backend.part(RidePaths::class.java).order(502))
    }

    @Test
    fun offersDeclinedAndAcceptedOpenOneScreenEach() {
        session.startMainScreen()
        for (id in listOf(503, 504)) {
            val screen = offer(id)
            tap(screen.get(), R.id.btn_cancel)
            await { channel.rejected(id) && screen.get().isFinishing }
            screen.pause().stop().destroy() // as the system ends a finished screen
        }
        tap(offer(505).get(), R.id.btn_accept)
        await { session.backend.part(RidePaths::class.java).order(505)?.get("status")?.asString == "confirmed" }
        // The offer screen, a trip screen too, didn't open the pending offer it shows once more on its start.
        assertEquals(null, generateSequence { shadowOf(session.app).nextStartedActivity }
            .firstOrNull { it.component?.className == OfferActivity::class.java.name })
    }

    @Test
    fun offersPendingWhileTheMainScreenIsAwayEachOpenWhenItComesBack() {
        val main = session.startMainScreen()
        main.pause().stop() // the driver is in another app
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(main.get()).clearNextStartedActivities()
        fun offerScreensOpened() = generateSequence { shadowOf(session.app).nextStartedActivity }
            .count { it.component?.className == ActivityIntents.offerActivityClass().name }
        // Two offers pend one after the other meanwhile: nothing opens while the screen is away.
        main.get().showOfferPending(OfferActivity.ORDER_TYPE_CURRENT_EXTRA, 701)
        main.get().showOfferPending(OfferActivity.ORDER_TYPE_CURRENT_EXTRA, 702)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, offerScreensOpened())
        // Back in the app, the main screen opens an offer screen for each (a delayed one within a second).
        main.restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(2, offerScreensOpened())
    }

    @Test
    fun offerAfterADeclinedOneStaysPastTheDeclinedOnesFallback() {
        val machine = (session.startMainScreen().get().rideService as RidesService).ordersStateMachine
        val first = offer(509)
        tap(first.get(), R.id.btn_cancel)
        await { channel.rejected(509) && first.get().isFinishing }
        first.pause().stop().destroy()
        // The second offer 30 s after the first, and 30 s on: the first's 50 s fallback (the region leaves expiry) is past.
        fun wait(seconds: Int) = repeat(seconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(20) }
        wait(30)
        val second = offer(510).get()
        wait(30)
        Thread.sleep(500) // the order state machine's own thread
        assertTrue(machine.currentState == machine.pendingState && !second.isFinishing)
        tap(second, R.id.btn_cancel)
        await { channel.rejected(510) && second.isFinishing }
    }

    @Test
    fun offerShowsTheEtaFromTheDriversFixToThePickup() {
        session.startMainScreen()
        // 2 km north of the pickup: Google's directions (the stand-in's straight line at 30 km/h) take 4 minutes.
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 32.1033; longitude = 34.7818 })
        val activity = offer(506).get()
        await { "4 ${activity.getString(R.string.minutes_shorten)}" in activity.window.decorView.shownTexts() }
        // Accepted, it sends the directions' distance to the pickup, as the Compose offer does (NewOfferActivityTest).
        tap(activity, R.id.btn_accept)
        val orders = session.backend.part(RidePaths::class.java)
        await { orders.order(506)?.get("status")?.asString == "confirmed" }
        assertEquals(2002, orders.order(506)!!["distance_from_google_in_meters"].asInt)
    }

    @Test
    fun acceptedOfferCountsDownToTheArrivalItPromised() {
        val main = session.startMainScreen().get()
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 32.1033; longitude = 34.7818 })
        val activity = offer(507).get()
        await { "4 ${activity.getString(R.string.minutes_shorten)}" in activity.window.decorView.shownTexts() }
        tap(activity, R.id.btn_accept)
        // The main screen counts down to the arrival the accept promised: now and the 4 minutes to the pickup.
        val promised = session.promisedSecondsLeft(main)
        assertTrue("$promised", promised in 220..240)
        Thread.sleep(2000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(session.promisedSecondsLeft(main) < promised)
    }

    @Test
    fun autoAcceptTakesAnOfferWithinTheDriversDistanceOnly() {
        session.autoAcceptWithin3Km()
        val main = session.startMainScreen().get()
        session.startHeartBeat()
        // 7 km north of the pickup (the heart-beat tells the stand-in): the offer stays on screen for the driver.
        session.standAt(32.1483)
        val far = offer(507)
        await { "15 ${far.get().getString(R.string.minutes_shorten)}" in far.get().window.decorView.shownTexts() }
        val orders = session.backend.part(RidePaths::class.java)
        assertEquals(null, orders.order(507))
        tap(far.get(), R.id.btn_cancel)
        await { channel.rejected(507) && far.get().isFinishing }
        far.pause().stop().destroy()
        // 2 km away: accepted on its own, sending its distance to the pickup.
        session.standAt(32.1033)
        offer(508)
        await { orders.order(508)?.get("status")?.asString == "confirmed" }
        assertEquals(2002, orders.order(508)!!["distance_from_google_in_meters"].asInt)
        // It promised the 4 minutes the offer's own ETA gives, not the moment of accept: the main screen counts them down.
        assertTrue(session.promisedSecondsLeft(main) in 220..240)
    }
}
