package com.veldevia.dbx.android.activities

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.SystemSettings
import backend.MainScreenPaths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import testing.DriverSession
import unnamed.ActivityIntents
import unnamed.ApiProtocol
import unnamed.DependencyDefinitions
import unnamed.RideDataStorageRepository
import unnamed.RideStatus

/** An upcoming order offered to a busy driver: the upcoming-order service polls it and opens the classic offer screen. */
@RunWith(RobolectricTestRunner::class)
class OfferActivityTest {
    private val phone = "+972500000001"
    private val session = DriverSession(phone).also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true) // the offer screen's base wants the overlay permission the driver gave
        // The device is online: its network reaches the internet.
        val connectivity = it.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { caps -> shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        DataManager.getInstance().setSystemSetting(SystemSettings())
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }
    private val offers = session.backend.part(MainScreenPaths::class.java)

    @After
    fun tearDown() {
        session.stop()
        stopKoin()
    }

    /**
     * The offer screen as UpcomingOrderService opens it for the order the dispatcher offered: its poll of the upcoming
     * order, the ride it saves (saveUpcomingRide) and the intent of openOfferActivity. The service itself can't be
     * created here yet (its RouteTracker is another part's).
     */
    private fun openOffer(orderId: Int): OfferActivity {
        offers.offerUpcoming(phone, orderId, 30)
        val order = DependencyDefinitions.resolveFromRoot(ApiProtocol::class.java).upcomingOrder().order
        DependencyDefinitions.resolveFromRoot(RideDataStorageRepository::class.java).setUpcomingRideStatus(RideStatus().apply { setOrder(order) }, true)
        val intent = ActivityIntents.createOfferIntent(session.app, OfferActivity.ORDER_TYPE_UPCOMING_EXTRA, false, true)
        // The offer redesign flag is off: the classic screen is the one chosen.
        assertEquals(OfferActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(OfferActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun awaitServer(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun acceptedOfferBecomesTheDriversOrder() {
        val activity = openOffer(501)
        activity.findViewById<android.view.View>(R.id.btn_accept).performClick()
        awaitServer { offers.offered(phone) == null }
        assertNull(offers.offered(phone))
        val order = DependencyDefinitions.resolveFromRoot(ApiProtocol::class.java).getOrder(501).order
        assertEquals(501, order.id)
        assertEquals(com.veldevia.dbx_lib.model.Order.OrderStatus.Confirmed, order.status)
    }

    @Test
    fun declinedOfferIsGone() {
        val activity = openOffer(502)
        activity.findViewById<android.view.View>(R.id.btn_cancel).performClick()
        awaitServer { offers.offered(phone) == null }
        assertNull(offers.offered(phone))
        assertNull(DependencyDefinitions.resolveFromRoot(ApiProtocol::class.java).upcomingOrder().order)
        assertTrue(activity.isFinishing)
    }
}
