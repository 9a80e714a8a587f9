package com.veldevia.dbx.android.activities.offer

import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.AccountPaths
import backend.RidePaths
import backend.ServicePaths
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.PolylineOptions
import com.veldevia.dbx.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import playservices.maps.ShadowMapView
import testing.DriverSession
import testing.shownTexts
import java.time.Duration

/** With the offer redesign flag on, an offer on the free driver's channel opens the Compose offer screen. */
@RunWith(RobolectricTestRunner::class)
class NewOfferActivityTest {
    private val phone = "+972500000001"
    private val session = DriverSession(phone).also {
        it.backend.part(AccountPaths::class.java).setFlag("is_offer_redesign_enabled", true)
        System.setProperty("maps.api.url", it.backend.url() + "maps/api") // Google's host: the stand-in
    }
    private val channel = session.backend.part(ServicePaths::class.java)

    @After
    fun tearDown() {
        System.clearProperty("maps.api.url")
        session.stop()
    }

    /** Runs the main looper a frame at a time (the offer screen draws only when the clock moves) until [done]. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /** The offer screen the main screen opens for the order offered on the driver's channel, once the offer shows. */
    private fun offer(orderId: Int, start: Boolean = true): NewOfferActivity {
        if (start) session.startMainScreen()
        await { channel.listening(phone) }
        channel.offer(phone, orderId, 30)
        val opened = session.awaitStarted(NewOfferActivity::class.java)
        // The header's spinner animates until the ETA comes: frames run only when the clock is moved.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(NewOfferActivity::class.java, opened).setup().get()
        // The ride shows (its pickup), and its accept button.
        await { accept(activity) != null && nodes(activity).any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Pickup $orderId" } }
        return activity
    }

    private fun accept(activity: Activity) = nodes(activity).firstOrNull {
        it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == activity.getString(R.string.offer_def_btn_text) &&
            it.config.getOrNull(SemanticsActions.OnClick) != null
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        findRoot(activity.window.decorView)?.let { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    private fun findRoot(view: View): RootForTest? =
        view as? RootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) }
        }

    @Test
    fun acceptedOfferBecomesTheDriversOrder() {
        val activity = offer(501)
        accept(activity)!!.config[SemanticsActions.OnClick].action!!.invoke()
        val orders = session.backend.part(RidePaths::class.java)
        await { orders.order(501)?.get("status")?.asString == "confirmed" }
    }

    @Test
    fun declinedOfferIsRejectedAndTheScreenCloses() {
        val activity = offer(502)
        nodes(activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription) != null &&
            it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        await { channel.rejected(502) && activity.isFinishing }
    }

    @Test
    fun offerShowsItsEtaAndItsRouteOnTheMap() {
        // 2 km north of the pickup: Google's directions (the stand-in's straight line at 30 km/h) take 4 minutes.
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 32.1033; longitude = 34.7818 })
        val activity = offer(503)
        await { nodes(activity).any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "4 ${activity.getString(R.string.minutes_shorten)}" } }
        // On a phone's screen, above the offer, the map (taller than the accept button) draws the route to the pickup.
        activity.window.decorView.shownTexts()
        fun mapView(view: View): MapView? = view as? MapView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { mapView(group.getChildAt(it)) } }
        val map = mapView(activity.window.decorView)!!
        assertTrue(map.isShown && map.height > accept(activity)!!.boundsInWindow.height)
        await { Shadow.extract<ShadowMapView>(map).standIn().shown(PolylineOptions::class.java).isNotEmpty() }
        // Accepted, it sends the directions' distance to the pickup, as the classic offer does (OfferActivityTest).
        accept(activity)!!.config[SemanticsActions.OnClick].action!!.invoke()
        val orders = session.backend.part(RidePaths::class.java)
        await { orders.order(503)?.get("status")?.asString == "confirmed" }
        assertEquals(2002, orders.order(503)!!["distance_from_google_in_meters"].asInt)
    }

    @Test
    fun autoAcceptTakesAnOfferWithinTheDriversDistanceOnly() {
        session.autoAcceptWithin3Km()
        val main = session.startMainScreen().get()
        session.startHeartBeat()
        // 7 km north of the pickup (the heart-beat tells the stand-in): the offer stays on screen for the driver.
        session.standAt(32.1483)
        val far = offer(507, start = false)
        await { nodes(far).any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "15 ${far.getString(R.string.minutes_shorten)}" } }
        val orders = session.backend.part(RidePaths::class.java)
        assertTrue(accept(far) != null && orders.order(507) == null)
        nodes(far).first { it.config.getOrNull(SemanticsProperties.ContentDescription) != null &&
            it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        await { channel.rejected(507) && far.isFinishing }
        // 2 km away: accepted on its own, sending its distance to the pickup.
        session.standAt(32.1033)
        ShadowChoreographer.setPaused(false) // frames at once: the closed screen's pending frame held the main thread's messages
        channel.offer(phone, 508, 30)
        Robolectric.buildActivity(NewOfferActivity::class.java, session.awaitStarted(NewOfferActivity::class.java)).setup()
        await { orders.order(508)?.get("status")?.asString == "confirmed" }
        assertEquals(2002, orders.order(508)!!["distance_from_google_in_meters"].asInt)
        // It promised the 4 minutes the offer's own ETA gives, not the moment of accept: the main screen counts them down.
        val promised = session.promisedSecondsLeft(main)
        assertTrue("$promised", promised in 220..240)
        // The confirmed order's updates reach the offer screen, which accepts again: the order and its promise stand.
        val arrival = orders.order(508)!!["will_arrive_at"]
        repeat(10) { Thread.sleep(1000); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertEquals(arrival, orders.order(508)!!["will_arrive_at"])
        val later = session.promisedSecondsLeft(main)
        assertTrue("$later", later in promised - 15 until promised)
    }
}
