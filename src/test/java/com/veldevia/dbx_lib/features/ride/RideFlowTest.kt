package com.veldevia.dbx_lib.features.ride

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.ui.custom_view.DriverLoyaltyBar
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.activities.PassengerInviteActivity
import com.veldevia.dbx.android.activities.payment.PaymentWithMeterActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx_lib.features.busy_screens.BusyContainerFragment
import com.veldevia.dbx_lib.features.cancellation_reasons.CancellationReasonsActivity
import com.veldevia.dbx_lib.features.multi_pickup.MultiPickupActivity
import com.veldevia.dbx_lib.features.proof_of_delivery.ProofOfDeliveryActivity
import com.veldevia.dbx_lib.features.recalculate.view.RecalculateFragment
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.LoyaltyGoals
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.StreetHail
import com.veldevia.dbx_lib.model.StreetHailAccept
import com.veldevia.dbx_lib.model.TitledLocation
import com.veldevia.dbx_lib.model.Trip
import com.veldevia.dbx_lib.model.TripRide
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.services.RidesService
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TestName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import testing.DriverSession
import backend.MainScreenPaths
import backend.RidePaths
import unnamed.AddDestinationFragment
import unnamed.ApiProtocol
import unnamed.DateFormatter
import unnamed.JsScriptEngine
import android.location.Location
import android.location.LocationManager
import com.veldevia.dbx_lib.features.location.ILocationTracker
import unnamed.OnBreakFragment
import unnamed.OrdersTabsDetailsFragment
import unnamed.RideDataStorageRepository
import com.veldevia.dbx_lib.enums.Enum.TripEvent
import unnamed.TripEventsNotifier
import java.time.Duration
import java.util.Date

/** A ride against the backend stand-in, through the app's own API client and ride screens. */
@RunWith(RobolectricTestRunner::class)
class RideFlowTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        // Where the startup sequence leaves the app before the driver's screens open.
        // (the rides service polls the driver's active order every ten seconds).
        DataManager.getInstance().setSystemSetting(Gson().fromJson("""{"intervals":{"orders_polling_interval":10}}""", SystemSettings::class.java))
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }
    private lateinit var rides: RidesService
    @get:Rule val test = TestName()

    /**
     * The tests of a ride on its way and of a shuttle trip run through the bound rides service, as the main screen binds
     * it; the others don't need it.
     */
    @Before
    fun ridesService() {
        if (listOf("break", "multiPickup", "onTheWay").any { test.methodName.startsWith(it) }) rides = session.bindRidesService()
        else shadowOf(session.app).declareComponentUnbindable(ComponentName(session.app, RidesService::class.java))
    }
    private val api = GlobalContext.get().get<ApiProtocol>()

    @After
    fun stop() {
        session.stop()
        stopKoin() // the next test's app starts its own graph
    }

    private fun status(orderId: Int) = api.getOrder(orderId).result.status

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The accepted order as the rides service takes it up from the server on a ride update: on the way to the pickup,
     * or with the rider on board; a delivery asks for the recipient's code at the end.
     */
    private fun rideOnBoard(orderId: Int, onBoard: Boolean = true, delivery: Boolean = false): Order {
        // The charging engine's script, as the startup sequence downloads it.
        api.downloadChargingEngine(JsScriptEngine.SCRIPT_FILE_NAME, session.app.filesDir.absolutePath).blockingFirst()
        assertTrue(api.acceptOrder(orderId, 0, Date(), 1200, false).ok())
        if (delivery) session.backend.part(RidePaths::class.java).order(orderId).addProperty("proof_of_delivery_required", true)
        if (onBoard) assertTrue(api.changeOrderStatus(orderId, "driving", null).ok())
        rides.triggerRideUpdate()
        val storage = GlobalContext.get().get<RideDataStorageRepository>()
        val status = if (onBoard) Order.OrderStatus.Driving else Order.OrderStatus.Confirmed
        waitFor("the ride taken up") { storage.getRideData().order?.let { it.id == orderId && it.status == status } == true }
        return storage.getRideData().order
    }

    @Test
    fun onTheWayRideButtonTakesTheRideFromThePickupToPayment() {
        val order = rideOnBoard(50, onBoard = false)
        // The driver's fixes come from the device's GPS; the rides service's location tracker sends each on to the screens.
        val fixes = mutableListOf<Location>()
        LocalBroadcastManager.getInstance(session.app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { fixes += intent.getParcelableExtra<Location>("Location")!! }
        }, IntentFilter("com.veldevia.driverbox.update.location"))
        fun driverAt(place: TitledLocation) {
            shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
                .apply { latitude = place.latitude; longitude = place.longitude; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
            waitFor("the driver's fix") { fixes.lastOrNull()?.latitude == place.latitude }
        }
        driverAt(order.pickupLocation)
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        fun rideButton() = main.findRideControls()!!.requireView().findViewById<TextView>(R.id.mainRideBtn)
        assertEquals(main.getString(R.string.arrived_button), rideButton().text.toString())
        rideButton().performClick()
        waitFor("the arrival") { status(50) == Order.OrderStatus.Waiting }
        // Waiting at the pickup, the button takes the rider on board once its two-second freeze is over.
        waitFor("the on-board button") { rideButton().text.toString() == main.getString(R.string.onboard_button) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        rideButton().performClick()
        waitFor("the rider on board") { status(50) == Order.OrderStatus.Driving }
        // Driving, the button offers the end of the ride.
        waitFor("the end-ride button") { rideButton().text.toString() == main.getString(R.string.ride_ended_button) }
        // At the rider's stop on the way, within its radius, the ride button's stop action stops there once the driver
        // confirms; in the stop, the ride button ends it and the ride goes on.
        fun stopEvents() = session.backend.part(RidePaths::class.java).order(50).getAsJsonArray("stop_point_events")?.map { it.asJsonObject["event"].asString }
        driverAt(order.stopPoints[0])
        idle()
        val controls = main.findRideControls()!!
        controls.requireView().findViewById<View>(R.id.rightActionLayout).performClick()
        idle()
        (controls.childFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment).requireView()
            .findViewById<Button>(R.id.dbx_dialog_positive).performClick()
        waitFor("the stop") { stopEvents() == listOf("arrived") }
        waitFor("the resume-ride button") { rideButton().text.toString() == main.getString(R.string.resume_ride_button) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        rideButton().performClick()
        waitFor("the ride on from the stop") { stopEvents() == listOf("arrived", "departed") }
        // At the destination the button ends the ride.
        driverAt(order.destinationLocation)
        waitFor("the end-ride button again") { rideButton().text.toString() == main.getString(R.string.ride_ended_button) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rideButton().performClick()
        // The fare is calculated, and the payment screen for the ride follows.
        waitFor("a payment screen") { shadowOf(main).peekNextStartedActivity() != null }
        val payment = shadowOf(main).nextStartedActivity.component!!.className
        assertTrue(payment, payment.startsWith(PaymentWithMeterActivity::class.java.`package`!!.name + "."))
    }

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
    fun onTheWayDestinationAdded() {
        System.setProperty("maps.api.url", session.backend.url() + "maps/api") // Google's host: the stand-in
        session.backend.part(MainScreenPaths::class.java).addPlace("Harbour gate 3", 32.1, 34.77)
        rideOnBoard(44)
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        main.onAddDestinationClicked()
        idle()
        val search = main.activityFragmentManager.findFragmentByTag(AddDestinationFragment.TAG)!!.requireView()
        search.findViewById<EditText>(R.id.et_google_autocomplete_search).setText("harbour")
        val list = search.findViewById<RecyclerView>(R.id.rv_google_autocomplete)
        waitFor("the prediction") { list.childCount == 1 }
        list.getChildAt(0).performClick()
        // The server takes the place as the order's destination, and the search closes.
        waitFor("the search closed") { main.activityFragmentManager.findFragmentByTag(AddDestinationFragment.TAG) == null }
        System.clearProperty("maps.api.url")
        assertEquals("place-0", session.backend.part(RidePaths::class.java).order(44)["destination_place_id"].asString)
    }

    @Test
    fun onTheWayOrderDetailsCancelWithAReason() {
        rideOnBoard(42, onBoard = false) // on the way to the pickup
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        // The order details panel over the map, the rider's block with the cancel button.
        main.onShowOrderDetails()
        idle()
        val details = main.activityFragmentManager.findFragmentByTag(OrdersTabsDetailsFragment.TAG)!!.requireView()
        assertNotNull(textView(details, "Rider 42"))
        // The drawable button takes its taps on its inner button.
        details.findViewById<ViewGroup>(R.id.buttonCancel).getChildAt(0).performClick()
        idle()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(CancellationReasonsActivity::class.java.name, started.intent.component!!.className)
        // The reasons screen lists the order's reasons, then keep-the-job; the driver picks the first.
        val reasons = Robolectric.buildActivity(CancellationReasonsActivity::class.java, started.intent).setup().get()
        idle()
        val list = reasons.findViewById<RecyclerView>(R.id.reasonsList)
        assertEquals(4, list.adapter!!.itemCount)
        textView(list, "Rider not at the pickup")!!.performClick()
        waitFor("the order cancelled") { status(42) == Order.OrderStatus.Cancelled }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The shown text view under root with the given text. */
    private fun textView(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { textView(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aRefusedCancelShowsTheErrorAndKeepsTheScreen() {
        assertTrue(api.acceptOrder(47, 0, Date(), 800, false).ok())
        val order = api.getOrder(47).result
        assertTrue(api.passengerDroppedOff(47).ok())
        val intent = CancellationReasonsActivity.createIntent(session.app)
            .putExtra(CancellationReasonsActivity.getCurrentOrderIdKey(), 47)
            .putExtra(CancellationReasonsActivity.getInstantCancellationDataKey(), order.instantCancellationData)
        val reasons = Robolectric.buildActivity(CancellationReasonsActivity::class.java, intent).setup().get()
        idle()
        // The ride is over by now: the server refuses the cancel.
        reasons.onReasonSelected(order.instantCancellationData!!.driverCancellationReasons[1])
        waitFor("the error") {
            (reasons.dialogFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment?)?.view
                ?.findViewById<TextView>(R.id.dbx_dialog_message)?.text?.toString() == reasons.getString(R.string.operation_failed)
        }
        assertFalse(reasons.isFinishing)
        assertEquals(Order.OrderStatus.Completed, status(47))
    }

    @Test
    fun cancellationWithoutAnOrderClosesUnsuccessfully() {
        val activity = Robolectric.buildActivity(CancellationReasonsActivity::class.java,
            CancellationReasonsActivity.createIntent(session.app)).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun onTheWayProofOfDeliveryRefusesAWrongCode() {
        rideOnBoard(43)
        val activity = Robolectric.buildActivity(ProofOfDeliveryActivity::class.java,
            ProofOfDeliveryActivity.createIntent(session.app)).setup().get()
        val wrongCode = activity.findViewById<View>(R.id.proof_of_delivery_wrong_code)
        activity.findViewById<EditText>(R.id.proof_of_delivery_code).setText("0000")
        waitFor("the wrong code shown") { wrongCode.visibility == View.VISIBLE }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        // The recipient's code: the last four digits of the rider's phone.
        val code = api.getOrder(43).result.passenger.phone.takeLast(4)
        assertTrue(api.validateProofOfDeliveryCode(code, 43).result.isVerified)
    }

    @Test
    fun onTheWayProofOfDeliveryLeadsOnToPayment() {
        val order = rideOnBoard(48, delivery = true)
        // The driver ends the ride: the delivery asks for the recipient's code first.
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        main.endRide()
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(ProofOfDeliveryActivity::class.java.name, started.component!!.className)
        val proof = Robolectric.buildActivity(ProofOfDeliveryActivity::class.java, started).setup().get()
        while (shadowOf(proof).nextStartedActivity != null) Unit // what the screen opened on its own start
        proof.findViewById<EditText>(R.id.proof_of_delivery_code).setText(order.passenger.phone.takeLast(4))
        // The right code: the fare is calculated (its breakdown), so the meter payment screen follows.
        waitFor("a payment screen") { shadowOf(proof).peekNextStartedActivity() != null }
        assertEquals(PaymentWithMeterActivity::class.java.name, shadowOf(proof).nextStartedActivity.component!!.className)
    }

    @Test
    fun busyScreenShowsTodaysEarnings() {
        // A ride today, paid in cash.
        assertTrue(api.acceptOrder(49, 0, Date(), 900, false).ok())
        assertTrue(api.passengerDroppedOff(49).ok())
        assertEquals(200, api.chargeOrder(49, 23.5, Order.AcceptedPayment.Cash.intValue, null).httpCode)
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        main.switchToBusyUi()
        idle()
        val busy = main.activityFragmentManager.findFragmentByTag(BusyContainerFragment.TAG)!!.requireView()
        val amount = DataManager.getInstance().systemSetting.currencySymbol.orEmpty() + "23.50"
        waitFor("today's earnings") { textView(busy, amount) != null }
        // Hidden, the amount gives way to the placeholder.
        busy.findViewById<View>(R.id.btnHideDailyEarnings).performClick()
        idle()
        assertEquals(View.VISIBLE, busy.findViewById<View>(R.id.imgDailyEarningsHidden).visibility)
    }

    @Test
    fun busyScreenPromotesInvitingPassengers() {
        // The invitation's promotion on in the system settings: a page of the busy screen after today's earnings.
        DataManager.getInstance().setSystemSetting(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create().fromJson("""{"invitation": {"show_passenger_promotion_screen": true}}""", SystemSettings::class.java))
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        main.switchToBusyUi()
        idle()
        val busy = main.activityFragmentManager.findFragmentByTag(BusyContainerFragment.TAG)!!.requireView()
        waitFor("the promotion page") { busy.findViewById<View>(R.id.btnInvitePass) != null }
        val invite = busy.findViewById<TextView>(R.id.btnInvitePass)
        assertEquals(main.getString(R.string.sta_invite_passengers), invite.text.toString())
        assertEquals(View.VISIBLE, busy.findViewById<View>(R.id.imgFare).visibility)
        // The driver invites a passenger: the screen that takes the passenger's phone number.
        invite.performClick()
        assertEquals(PassengerInviteActivity::class.java.name, shadowOf(session.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun multiPickupTripLeavingTheDepotShowsTheRecalculateRadarOnTheMainScreen() {
        val screen = multiPickupScreen(12)
        mainScreen.pause().stop() // behind the multi-pickup screen
        // The trip leaves its depot for the pickup with a ride cancelled meanwhile: the state machine's event closes the
        // multi-pickup screen, which hands the recalculation back to the main screen.
        TripEventsNotifier(session.app, null).publish("com.veldevia.dbx.android.gett.together.pickup_form_depot",
            mapOf(Trip::class.java.name to api.getTripById(12).data, "showCancelledFlag" to true))
        idle()
        assertTrue(screen.isFinishing)
        val activity = mainScreen.restart().get()
        shadowOf(activity).receiveResult(tripFlow, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        mainScreen.resume()
        idle()
        val fragment = activity.activityFragmentManager.findFragmentByTag(RecalculateFragment.TAG_AFTER_BREAK) as RecalculateFragment
        val view = fragment.requireView()
        assertEquals(activity.getString(R.string.recalculating_cancellation), view.findViewById<TextView>(R.id.textView_title).text.toString())
        // A cancelled ride waits for the driver's OK.
        assertEquals(View.VISIBLE, view.findViewById<Button>(R.id.button_positive).visibility)
    }

    @Test
    fun loyaltyBarShowsTheRidesCompletedToday() {
        assertTrue(api.acceptOrder(46, 0, Date(), 900, false).ok())
        assertTrue(api.passengerDroppedOff(46).ok())
        // The goals and the program's texts as the startup sequence loads them, loyalty on in the system settings.
        LoyaltyGoals.saveLoyaltyGoalsToPreferences(session.app, api.loyaltyGoalsObservable.blockingFirst().goals)
        DataManager.getInstance().setDriverLoyaltySetting(api.driverLoyaltySettingsObservable.blockingFirst().loyaltySettings)
        val settings = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            .fromJson("""{"features": {"is_driver_loyalty_enabled": true}}""", SystemSettings::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        main.showLoyaltyGoals(settings)
        idle()
        val bar = main.findViewById<DriverLoyaltyBar>(R.id.pb_rml_driver_loyalty_bar)
        assertEquals(10, bar.maxBarSize)
        assertEquals(1, bar.progress)
    }

    @Test
    fun streetHailInviteThenTheAcceptAnswer() {
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        val broadcasts = LocalBroadcastManager.getInstance(session.app)
        // The invite, as the rides service passes on a street hail from its channel.
        broadcasts.sendBroadcast(Intent("com.veldevia.dbx.android.street_hail_new_invite.action")
            .putExtra(StreetHail::class.java.name, StreetHail(7, "Dana", null, false)))
        idle()
        fun dialogText(id: Int) = (main.dialogFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment)
            .requireView().findViewById<TextView>(id).text.toString()
        assertEquals(main.getString(R.string.street_hail_invite_positive_button), dialogText(R.id.dbx_dialog_positive))
        // A refused accept tells the server's message; an accepted one takes the driver to the main screen.
        val refused = StreetHailAccept().apply { setStatus(StreetHailAccept.StreetHailStatus.Error); setMessage("The rider left") }
        broadcasts.sendBroadcast(Intent("com.veldevia.dbx.android.street_hail_accept_response.action")
            .putExtra(StreetHailAccept::class.java.name, refused))
        idle()
        assertEquals("The rider left", dialogText(R.id.dbx_dialog_message))
        broadcasts.sendBroadcast(Intent("com.veldevia.dbx.android.street_hail_accept_response.action")
            .putExtra(StreetHailAccept::class.java.name, StreetHailAccept().apply { setStatus(StreetHailAccept.StreetHailStatus.Success) }))
        idle()
        assertEquals("MAIN_EXTRA_VALUE_ORIGIN_STREET_HAIL_ACCEPT_SUCCESS",
            shadowOf(main).nextStartedActivity.getStringExtra("MAIN_EXTRA_ORIGIN"))
    }

    @Test
    fun breakShowsItsCardOverTheMap() {
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        main.showBreak(Trip())
        idle()
        val card = main.activityFragmentManager.findFragmentByTag(OnBreakFragment.TAG)!!.requireView()
        assertNotNull(textView(card, main.getString(R.string.on_a_break)))
    }

    @Test
    fun breakAskedFromTheTripReachesTheBackendOnThatTrip() {
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        main.onBreakStarted(7, 900)
        // The rides service sends it on: the break stands on trip 7, so cancelling it there succeeds, and only once.
        waitFor("the break") { api.cancelBreak(7).ok() }
        assertFalse(api.cancelBreak(7).ok())
    }

    /** The multi-pickup screen of a shuttle trip, as the main screen opens it when the rides service takes the trip up. */
    private lateinit var mainScreen: ActivityController<MainActivity>
    private lateinit var tripFlow: Intent
    private fun multiPickupScreen(tripId: Int): MultiPickupActivity {
        mainScreen = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup()
        val main = mainScreen.get()
        idle()
        // The service's trip state machine fetches the trip, at its pickup: its pickup schedule reaches the main screen.
        RidesService.getTripStateMachine(rides).sendEventWithPayload(TripEvent.FETCH_ACTIVE_TRIP, tripId)
        waitFor("the multi-pickup screen") { shadowOf(main).peekNextStartedActivityForResult() != null }
        tripFlow = shadowOf(main).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(MultiPickupActivity::class.java, tripFlow).setup().get().also { idle() }
    }

    @Test
    fun multiPickupTripShowsItsRidersWhoBoardThenTheDriveStarts() {
        val screen = multiPickupScreen(12)
        val list = screen.findViewById<RecyclerView>(R.id.multiPickupPassengersList)
        for (rider in listOf("Noa Levi", "Amir Cohen", "Dana Katz")) {
            (textView(list, rider)!!.parent as View).findViewById<View>(R.id.multi_pickup_on_board_button).performClick()
            idle()
        }
        waitFor("the riders on board") { api.getTripById(12).data.rides.all { it.status == TripRide.TripRideStatus.ON_BOARD } }
        assertEquals(Trip.Status.AT_PICKUP, api.getTripById(12).data.status)
        val start = screen.findViewById<TextView>(R.id.multiPickupBtnStatRide)
        assertEquals(screen.getString(R.string.multi_pickup_button_ready_drive_text), start.text.toString())
        start.performClick()
        waitFor("the shuttle dispatched") { api.getTripById(12).data.status == Trip.Status.DRIVING }
    }

    @Test
    fun multiPickupWaitsOutThePickupWindowBeforeTheDriveCanStart() {
        session.backend.part(RidePaths::class.java).trip(13).addProperty("manual_dispatch_after_minutes", 2)
        val screen = multiPickupScreen(13)
        // The riders' two minutes at the pickup count down in the footer; a tap on the start meanwhile starts nothing.
        val timer = screen.findViewById<TextView>(R.id.multiPickupTimerText).text.toString()
        assertTrue(timer, timer.startsWith("Waiting for riders 01:5"))
        screen.findViewById<TextView>(R.id.multiPickupBtnStatRide).performClick()
        idle()
        assertEquals(Trip.Status.AT_PICKUP, api.getTripById(13).data.status)
    }

    @Test
    fun multiPickupScreenFollowsTheTripsPickupSchedule() {
        val screen = multiPickupScreen(14)
        val list = screen.findViewById<RecyclerView>(R.id.multiPickupPassengersList)
        assertNotNull(textView(list, "Amir Cohen"))
        // A rider left the trip: the trip's next pickup schedule, as its state machine publishes it, drops the row.
        val trip = api.getTripById(14).data.apply { rides = rides.filter { it.ridingUser.fullName != "Amir Cohen" } }
        TripEventsNotifier(session.app, null).publish("com.veldevia.dbx.android.gett.together.show_multi_pickup", mapOf(Trip::class.java.name to trip))
        idle()
        assertNull(textView(list, "Amir Cohen"))
        assertNotNull(textView(list, "Noa Levi"))
    }
}
