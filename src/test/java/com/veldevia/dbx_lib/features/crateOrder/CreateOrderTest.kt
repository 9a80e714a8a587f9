package com.veldevia.dbx_lib.features.crateOrder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.CreateOrderPaths
import com.google.gson.Gson
import backend.ServicePaths
import android.view.View
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.OfferActivity
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.services.RidesService
import testing.shownTexts
import testing.waitFor
import testing.assertFirstLineBelowActionBar
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import java.time.Duration
import unnamed.RideDataStorageRepository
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
 * The internal hub's create-order tool (opened by its intent, as the hub opens it) sends a test order to the
 * B2B orders API (the stand-in, through the b2b.api.url host setting); the order is offered to the free driver on
 * his pending channel, with its own places and note, and the history screen lists it.
 */
@RunWith(RobolectricTestRunner::class)
class CreateOrderTest {
    private val driverPhone = "+972500000001"
    private val session = DriverSession(driverPhone).also {
        System.setProperty("b2b.api.url", it.backend.url().removeSuffix("/")) // the B2B host: the stand-in
    }
    private val api = GlobalContext.get().get<ApiProtocol>()

    /**
     * The phone has granted location and drawing over other apps, as a driver's has (else the screen goes back to the
     * launcher); the app as the startup leaves it: settings loaded, the driver known, the rides service ready.
     */
    private fun startedUp() {
        shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        DataManager.getInstance().setSystemSetting(Gson().fromJson("""{"intervals":{"orders_polling_interval":10}}""", SystemSettings::class.java))
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        session.bindRidesService() // the driver screens bind it
        // A screen that stops unbinds the service; on a phone that doesn't call its onServiceDisconnected.
        shadowOf(session.app).setUnbindServiceCallsOnServiceDisconnected(false)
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

    /** The driver creates an order from the form: two places picked, a note written, then the create button. */
    private fun createOrder(pickup: PlaceDetails, destination: PlaceDetails, note: String) {
        val activity = openCreateOrder()
        val rider = activity.viewModel.state().riders[0]
        pick(activity, 0, pickup)
        idleUntil { formatAddress(rider.pickUp.value.address.value) == pickup.formattedAddress }
        pick(activity, 1000, destination)
        idleUntil { formatAddress(rider.dropOff.value.address.value) == destination.formattedAddress }
        activity.viewModel.state().noteToDriver.value = note.toNativeTextSimple
        activity.viewModel.state().onCreateOrder()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    /** The offer screen the free driver's main screen opens for the order offered on his channel, and what it shows. */
    private fun offered(): Pair<ActivityController<OfferActivity>, List<String>> {
        val offer = Robolectric.buildActivity(OfferActivity::class.java, session.awaitStarted(OfferActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return offer to offer.get().window.decorView.shownTexts()
    }

    @Test
    fun ordersCreatedAreOfferedToTheFreeDriverDeclinedOrAcceptedAndDriven() {
        val main = session.startMainScreen().get()
        val machine = (main.rideService as RidesService).ordersStateMachine
        val channel = session.backend.part(ServicePaths::class.java)
        waitFor("the driver listening on his channel") { channel.listening(driverPhone) }

        // The first order is offered with its own pickup and note; the driver declines it.
        createOrder(place("Pickup street 1", 32.07, 34.78), place("Destination road 9", 32.1, 34.8), "Gate B")
        val (first, firstShows) = offered()
        assertTrue(firstShows.toString(), firstShows.containsAll(listOf("32.07000, 34.78000", "Gate B")))
        first.get().findViewById<View>(R.id.btn_cancel).performClick()
        waitFor("the decline") { channel.rejected(session.backend.part(CreateOrderPaths::class.java).orders()[0]["id"].asInt) && first.get().isFinishing }
        first.pause().stop().destroy() // as the system ends a finished screen

        // The second is accepted: it is the driver's ride, driven from its pickup.
        createOrder(place("Harbour gate 3", 32.09, 34.77), place("Central station", 32.05, 34.79), "Call on arrival")
        val (second, secondShows) = offered()
        val id = session.backend.part(CreateOrderPaths::class.java).orders()[1]["id"].asInt
        assertTrue(secondShows.toString(), secondShows.containsAll(listOf("32.09000, 34.77000", "Call on arrival")))
        second.get().findViewById<View>(R.id.btn_accept).performClick()
        waitFor("the ride taken up") { machine.currentState == machine.confirmedState }
        // At its pickup the main screen's ride button marks the arrival, then takes the rider on board.
        val pickup = GlobalContext.get().get<RideDataStorageRepository>().getRideData().order.pickupLocation
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = pickup.latitude; longitude = pickup.longitude; time = System.currentTimeMillis() })
        fun rideButton() = main.findRideControls()!!.requireView().findViewById<TextView>(R.id.mainRideBtn)
        waitFor("the arrived button") { rideButton().text.toString() == main.getString(R.string.arrived_button) }
        rideButton().performClick()
        waitFor("the on-board button") { rideButton().text.toString() == main.getString(R.string.onboard_button) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        rideButton().performClick()
        waitFor("the rider on board") { api.getOrder(id).result.status == Order.OrderStatus.Driving }

        // The history lists both orders created.
        val history = Robolectric.buildActivity(CreateOrderHistoryActivity::class.java,
            Intent(session.app, CreateOrderHistoryActivity::class.java)).setup().get()
        idleUntil { history.viewModel.state().items.size == 2 }
        assertEquals(listOf("Pickup street 1", "Harbour gate 3").toSet(),
            history.viewModel.state().items.map { it.request.stops[0].address }.toSet())
        assertFirstLineBelowActionBar(history) // the newest row shows under the bar
    }

    @Test
    fun orderWithoutDestinationIsRefused() {
        startedUp()
        val activity = openCreateOrder()
        assertFirstLineBelowActionBar(activity) // the form's first field shows under the bar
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
