package com.veldevia.dbx.android.activities.offer

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import backend.AccountPaths
import backend.MainScreenPaths
import com.google.gson.Gson
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.activities.OfferActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.SystemSettings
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import testing.DriverSession
import unnamed.ActivityIntents
import unnamed.ApiProtocol
import unnamed.FeatureHubRepository
import unnamed.RideDataStorageRepository
import unnamed.RideStatus

/** Job 14: with the offer redesign flag on, the upcoming order the dispatcher offers opens the Compose offer screen. */
@RunWith(RobolectricTestRunner::class)
class NewOfferActivityTest {
    private val phone = "+972500000001"
    private val session = DriverSession(phone).also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        // The header's spinner animates until the ETA comes: frames run only when the clock is moved.
        ShadowChoreographer.setPaused(true)
        val connectivity = it.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { caps -> shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        DataManager.getInstance().setSystemSetting(
            Gson().fromJson("""{"intervals":{"orders_polling_interval":10}}""", SystemSettings::class.java))
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        it.bindRidesService()
    }
    private val offers = session.backend.part(MainScreenPaths::class.java)
    private val api get() = GlobalContext.get().get<ApiProtocol>()

    @After
    fun tearDown() = session.stop()

    /** The upcoming offer as UpcomingOrderService opens it (its saved ride and openOfferActivity's intent), the flag on. */
    private fun openOffer(orderId: Int): NewOfferActivity {
        session.backend.part(AccountPaths::class.java).setFlag("is_offer_redesign_enabled", true)
        GlobalContext.get().get<FeatureHubRepository>().loadFeatureHub().blockingFirst()
        offers.offerUpcoming(phone, orderId, 30)
        val order = api.upcomingOrder().order
        GlobalContext.get().get<RideDataStorageRepository>().setUpcomingRideStatus(RideStatus().apply { setOrder(order) }, true)
        val intent = ActivityIntents.createOfferIntent(session.app, OfferActivity.ORDER_TYPE_UPCOMING_EXTRA, false, true)
        assertEquals(NewOfferActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(NewOfferActivity::class.java, intent).setup().get()
        // The ride shows, and the accept button is bound to the order (until then its callback does nothing).
        await { activity.viewModel.screenState.rideState.value !is com.veldevia.dbx_lib.composeables.RideState.Empty &&
            activity.viewModel.screenState.ctaState.ctaButtonState.value.text.value !== com.veldevia.dbx_lib.utils.NativeText.empty }
        return activity
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun acceptedOfferBecomesTheDriversOrder() {
        val activity = openOffer(501)
        activity.viewModel.screenState.ctaState.ctaButtonState.value.callback.value.invoke()
        await { offers.offered(phone) == null }
        assertEquals(Order.OrderStatus.Confirmed, api.getOrder(501).order.status)
    }

    @Test
    fun declinedOfferIsGoneAndTheScreenCloses() {
        val activity = openOffer(502)
        activity.viewModel.screenState.onCloseClick()
        await { offers.offered(phone) == null && activity.isFinishing }
        assertNull(api.upcomingOrder().order)
        assertNull(GlobalContext.get().get<RideDataStorageRepository>().getUpcomingRideStatus())
    }
}
