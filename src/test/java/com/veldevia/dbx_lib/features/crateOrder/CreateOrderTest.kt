package com.veldevia.dbx_lib.features.crateOrder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.CreateOrderPaths
import com.google.gson.Gson
import backend.MainScreenPaths
import com.veldevia.dbx_lib.features.crateOrder.history.CreateOrderHistoryActivity
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.model.PlaceGeometry
import com.veldevia.dbx_lib.model.PlaceLocation
import com.veldevia.dbx_lib.utils.translate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import testing.DriverSession
import unnamed.ApiProtocol
import unnamed.formatAddress
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderEvent

/**
 * Job 69: the internal hub's create-order tool (opened by its intent, as the hub opens it) sends a test order to the
 * B2B orders API (the stand-in, through the b2b.api.url host setting); the order is offered to the driver as the
 * upcoming order, and the history screen lists it.
 */
@RunWith(RobolectricTestRunner::class)
class CreateOrderTest {
    private val driverPhone = "+972500000001"
    private val session = DriverSession(driverPhone).also {
        // The phone has granted location and drawing over other apps, as a driver's has (else the screen goes back
        // to the launcher); the app as the startup leaves it: settings loaded, the driver known, the rides service ready.
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        DataManager.getInstance().setSystemSetting(Gson().fromJson("""{"intervals":{"orders_polling_interval":10}}""", SystemSettings::class.java))
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        it.bindRidesService() // the driver screens bind it
        // A screen that stops unbinds the service; on a phone that doesn't call its onServiceDisconnected.
        shadowOf(it.app).setUnbindServiceCallsOnServiceDisconnected(false)
        System.setProperty("b2b.api.url", it.backend.url().removeSuffix("/")) // the B2B host: the stand-in
    }

    @After
    fun tearDown() {
        System.clearProperty("b2b.api.url")
        session.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun place(address: String, lat: Double, lng: Double) = PlaceDetails().apply {
        formattedAddress = address
        geometry = PlaceGeometry().apply { location = PlaceLocation().apply { this.lat = lat; this.lng = lng } }
    }

    /**
     * The driver taps the field of this id; the places search opens over the form (which stops, as on a phone) and
     * hands back the place, as its returnResult does, when the form starts again.
     */
    private fun pick(activity: CreateOrderActivity, fieldId: Int, place: PlaceDetails) {
        val state = activity.viewModel.state()
        state.onStopClicked(fieldId, state.riders[0].user.phone)
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val search = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PlanRideGooglePlacesActivity::class.java.name, search.intent.component!!.className)
        assertEquals(CreateOrderActivity.CREATE_ORDER_REQUEST, search.requestCode)
        val key = search.intent.getStringExtra(PlanRideGooglePlacesActivity.RESULT_KEY)!!
        screen!!.pause().stop().restart()
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
            Intent().putExtra(key, place).putExtra(PlanRideGooglePlacesActivity.RESULT_KEY, key))
        screen!!.resume()
    }

    private fun openCreateOrder(): CreateOrderActivity =
        Robolectric.buildActivity(CreateOrderActivity::class.java, Intent(session.app, CreateOrderActivity::class.java)).setup()
            .also { screen = it }.get()
            .also { activity -> idleUntil { !activity.viewModel.state().progressVisible.value } }

    private var screen: ActivityController<CreateOrderActivity>? = null

    @Test
    fun orderCreatedIsOfferedAndListedInHistory() {
        val activity = openCreateOrder()
        val rider = activity.viewModel.state().riders[0]
        pick(activity, 0, place("Pickup street 1", 32.07, 34.78))
        idleUntil { formatAddress(rider.pickUp.value.address.value) == "Pickup street 1" }
        pick(activity, 1000, place("Destination road 9", 32.1, 34.8))
        idleUntil { formatAddress(rider.dropOff.value.address.value) == "Destination road 9" }

        activity.viewModel.state().onCreateOrder()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)

        // The stand-in took the order and its dispatcher offers it to the driver; the app's upcoming order is it.
        val order = session.backend.part(CreateOrderPaths::class.java).orders().single()
        assertEquals(rider.user.phone, order["stops"].asJsonArray[0].asJsonObject["actions"].asJsonArray[0].asJsonObject["user"].asJsonObject["phone"].asString)
        assertEquals(order["id"].asInt, session.backend.part(MainScreenPaths::class.java).offered(driverPhone)["id"].asInt)
        val upcoming = GlobalContext.get().get<ApiProtocol>().upcomingOrder().order
        assertEquals(order["id"].asInt, upcoming.id)
        assertEquals(32.07, upcoming.pickupLocation.latitude, 1e-6)
        assertEquals(rider.user.name, upcoming.passenger.name)

        // The history lists the order created: its pickup and destination.
        val history = Robolectric.buildActivity(CreateOrderHistoryActivity::class.java,
            Intent(session.app, CreateOrderHistoryActivity::class.java)).setup().get()
        idleUntil { history.viewModel.state().items.isNotEmpty() }
        val stops = history.viewModel.state().items.single().request.stops
        assertEquals(listOf("Pickup street 1", "Destination road 9"), stops.map { it.address })
        assertEquals(listOf("origin", "destination"), stops.map { it.type })
    }

    @Test
    fun orderWithoutDestinationIsRefused() {
        val activity = openCreateOrder()
        val rider = activity.viewModel.state().riders[0]
        pick(activity, 0, place("Pickup street 1", 32.07, 34.78))
        idleUntil { formatAddress(rider.pickUp.value.address.value) == "Pickup street 1" }

        // The order can't be built without the destination's place: the screen says so and its progress stops.
        activity.viewModel.state().onCreateOrder()
        val message = (activity.viewModel.state().snackbarState.value as AlignedRiderEvent.Show).value.translate()
        assertTrue(message, message.startsWith("Error creating order"))
        assertFalse(activity.viewModel.state().progressVisible.value)
        assertFalse(activity.isFinishing)
        assertTrue(session.backend.part(CreateOrderPaths::class.java).orders().isEmpty())
    }
}
