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
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.google.gson.FieldNamingPolicy
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.GsonBuilder
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.activities.PassengerInviteActivity
import com.veldevia.dbx.android.activities.payment.PaymentWithMeterActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx.android.ui.custom_view.DrawableButton
import com.veldevia.dbx_lib.features.busy_screens.BusyContainerFragment
import com.veldevia.dbx_lib.features.cancellation_reasons.CancellationReasonsActivity
import com.veldevia.dbx_lib.features.multi_pickup.MultiPickupActivity
import com.veldevia.dbx_lib.features.proof_of_delivery.ProofOfDeliveryActivity
import com.veldevia.dbx_lib.features.recalculate.view.RecalculateFragment
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.Order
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
import org.junit.Assert.assertNotEquals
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
import testing.shownTexts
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
import unnamed.TripDetailsFragment
import unnamed.BreakDurationDialogFragment
import unnamed.BreakInfoDialogFragment
import androidx.fragment.app.DialogFragment
import unnamed.TripRideControlFragment
import com.veldevia.dbx_lib.features.actionHeader.view.ActionHeaderFragment
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import unnamed.OrdersTabsDetailsFragment
import unnamed.RideDataStorageRepository
import unnamed.RidePreferencesFragment
import unnamed.TripEventsNotifier
import java.time.Duration
import java.util.Date

/** A ride against the backend stand-in, through the app's own API client and ride screens. */
@RunWith(RobolectricTestRunner::class)
class RideFlowTest {
    private val session = DriverSession().also {
        shadowOf(it.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)
        // Where the startup sequence leaves the app before the driver's screens open: the region's settings from the
        // server (the rides service polls the driver's active order and trip, shuttle drivers may take breaks).
        DataManager.getInstance().setSystemSetting(GlobalContext.get().get<ApiProtocol>().systemSettingObservable.blockingFirst().settings)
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
        if (listOf("multiPickup", "onTheWay").any { test.methodName.startsWith(it) }) {
            rides = session.bindRidesService()
            // As on a device, a screen that lets the service go when it stops is not disconnected from it.
            shadowOf(session.app).setUnbindServiceCallsOnServiceDisconnected(false)
        }
        else shadowOf(session.app).declareComponentUnbindable(ComponentName(session.app, RidesService::class.java))
    }
    private val api = GlobalContext.get().get<ApiProtocol>()

    @After
    fun stop() {
        session.stop()
        stopKoin() // the next test's app starts its own graph
    }

    private fun status(orderId: Int) = api.getOrder(orderId).result.status

    /** Waits for what the app does; with a tick, the device's clock moves on by it each round (the trip poll's timer). */
    private fun waitFor(what: String, tick: Duration = Duration.ZERO, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(tick)
        }
    }
    private val poll = Duration.ofMillis(500)

    /** The driver's fixes, from the device's GPS: the rides service's location tracker sends each on to the screens. */
    private val fixes = mutableListOf<Location>()
    private fun driverAt(place: TitledLocation) {
        if (fixes.isEmpty()) LocalBroadcastManager.getInstance(session.app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { fixes += intent.getParcelableExtra<Location>("Location")!! }
        }, IntentFilter("com.veldevia.driverbox.update.location"))
        shadowOf(session.app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = place.latitude; longitude = place.longitude; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        waitFor("the driver's fix") { fixes.lastOrNull()?.latitude == place.latitude }
    }

    /**
     * The main screen with the ride on its way to the pickup: the driver arrives there by the ride button, sees what
     * the screen shows while waiting ([atPickup]) and takes the rider on board by the same button.
     */
    private fun arriveAndBoard(order: Order, atPickup: (MainActivity) -> Unit = {}): MainActivity {
        driverAt(order.pickupLocation)
        val main = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup().get()
        idle()
        fun rideButton() = main.findRideControls()!!.requireView().findViewById<TextView>(R.id.mainRideBtn)
        assertEquals(main.getString(R.string.arrived_button), rideButton().text.toString())
        rideButton().performClick()
        waitFor("the arrival") { status(order.id) == Order.OrderStatus.Waiting }
        // Waiting at the pickup, the button takes the rider on board once its two-second freeze is over.
        waitFor("the on-board button") { rideButton().text.toString() == main.getString(R.string.onboard_button) }
        atPickup(main)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        rideButton().performClick()
        waitFor("the rider on board") { status(order.id) == Order.OrderStatus.Driving }
        return main
    }

    /**
     * The accepted order as the rides service takes it up from the server on a ride update: on the way to the pickup,
     * or with the rider on board; a delivery asks for the recipient's code at the end.
     */
    private fun rideOnBoard(orderId: Int, onBoard: Boolean = true, booked: (JsonObject) -> Unit = {}): Order {
        // The charging engine's script, as the startup sequence downloads it.
        api.downloadChargingEngine(JsScriptEngine.SCRIPT_FILE_NAME, session.app.filesDir.absolutePath).blockingFirst()
        assertTrue(api.acceptOrder(orderId, 0, Date(), 1200, false).ok())
        booked(session.backend.part(RidePaths::class.java).order(orderId)) // what the rider booked beyond the usual
        if (onBoard) assertTrue(api.changeOrderStatus(orderId, "driving", null).ok())
        rides.triggerRideUpdate()
        val storage = GlobalContext.get().get<RideDataStorageRepository>()
        val status = if (onBoard) Order.OrderStatus.Driving else Order.OrderStatus.Confirmed
        waitFor("the ride taken up") { storage.getRideData().order?.let { it.id == orderId && it.status == status } == true }
        return storage.getRideData().order
    }

    @Test
    fun onTheWayRideButtonTakesTheRideFromThePickupToPayment() {
        // The rider asked for a quiet, cool ride.
        val order = rideOnBoard(50, onBoard = false) { it.add("ride_preferences", JsonParser.parseString("""{"temperature": {"value": "cold",
            "text": "Cool"}, "radio": {"value": "no", "text": "No radio"}, "do_not_disturb": {"value": "no_talk", "text": "Quiet ride"},
            "driving_type": {"value": "normal", "text": "Normal driving"}}""")) }
        val main = arriveAndBoard(order) {
            // Arrived, the rider's preferences show over the map; a tap on the dimmed map folds them into a bubble.
            val preferences = it.activityFragmentManager.findFragmentByTag(RidePreferencesFragment.TAG)!!.requireView()
            for (text in listOf("Cool", "No radio", "Quiet ride", "Normal driving")) assertTrue(text, textView(preferences, text)!!.isShown)
            preferences.findViewById<View>(R.id.v_frp_half_transparent_background).performClick()
            assertFalse(preferences.findViewById<View>(R.id.ll_frp_messageContainer).isShown)
            assertTrue(preferences.findViewById<View>(R.id.iv_frp_chat_bubble).isShown)
        }
        // The server has the arrival and the start by the app's own names for them; on board, the preferences go.
        assertTrue(session.backend.part(RidePaths::class.java).order(50).keySet().containsAll(listOf("arrived_at", "started_at")))
        assertNull(main.activityFragmentManager.findFragmentByTag(RidePreferencesFragment.TAG))
        fun rideButton() = main.findRideControls()!!.requireView().findViewById<TextView>(R.id.mainRideBtn)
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
        // The stop the rider planned, so posted as planned.
        assertTrue(session.backend.part(RidePaths::class.java).order(50).getAsJsonArray("stop_point_events")[0].asJsonObject["planned"].asBoolean)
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
    fun onTheWayStopTappedAwayFromThePlannedOneIsNotInItsRadius() {
        val order = rideOnBoard(45, onBoard = false)
        val main = arriveAndBoard(order)
        fun rideButton() = main.findRideControls()!!.requireView().findViewById<TextView>(R.id.mainRideBtn)
        waitFor("the end-ride button") { rideButton().text.toString() == main.getString(R.string.ride_ended_button) }
        // 600 m short of the rider's stop, the stop action shows; a tap tells the driver he is not within its radius.
        val planned = order.stopPoints[0]
        driverAt(TitledLocation(planned.latitude - 0.0054, planned.longitude, "On the way"))
        idle()
        val controls = main.findRideControls()!!
        val stop = controls.requireView().findViewById<View>(R.id.rightActionLayout)
        assertTrue(stop.isShown)
        stop.performClick()
        idle()
        assertEquals(main.getString(R.string.stop_dialog_not_in_planned_radius), (controls.childFragmentManager
            .findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment).requireView().findViewById<TextView>(R.id.dbx_dialog_message).text.toString())
    }

    @Test
    fun onTheWayPlannedStopSouthOfTheEquatorIsPostedAsPlanned() {
        // The ride booked south of the equator: its pickup, destination and planned stop at negative latitudes.
        val order = rideOnBoard(51, onBoard = false) { booked ->
            (listOf(booked.getAsJsonObject("pickup_location"), booked.getAsJsonObject("destination_location")) +
                booked.getAsJsonArray("stop_points").map { it.asJsonObject }).forEach { it.addProperty("lat", -it["lat"].asDouble) }
        }
        val main = arriveAndBoard(order)
        fun rideButton() = main.findRideControls()!!.requireView().findViewById<TextView>(R.id.mainRideBtn)
        waitFor("the end-ride button") { rideButton().text.toString() == main.getString(R.string.ride_ended_button) }
        // At the rider's stop, the driver stops there by the stop action and confirms.
        driverAt(order.stopPoints[0])
        idle()
        val controls = main.findRideControls()!!
        controls.requireView().findViewById<View>(R.id.rightActionLayout).performClick()
        idle()
        (controls.childFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment).requireView()
            .findViewById<Button>(R.id.dbx_dialog_positive).performClick()
        fun stopEvents() = session.backend.part(RidePaths::class.java).order(51).getAsJsonArray("stop_point_events")
        waitFor("the stop") { stopEvents() != null }
        // The stop the rider planned, so posted as planned, as the ride's first planned stop.
        val arrived = stopEvents()[0].asJsonObject
        assertEquals("arrived", arrived["event"].asString)
        assertTrue(arrived["planned"].asBoolean)
        assertEquals(1, arrived["sp_index"].asInt)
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

    /** A ride booked without a destination: on board, the driver adds one from the ride controls ([beforePick]: the search open). */
    private fun pickDestination(orderId: Int, beforePick: () -> Unit = {}): MainActivity {
        System.setProperty("maps.api.url", session.backend.url() + "maps/api") // Google's host: the stand-in
        session.backend.part(MainScreenPaths::class.java).addPlace("Harbour gate 3", 32.1, 34.77)
        val main = arriveAndBoard(rideOnBoard(orderId, onBoard = false) { it.remove("destination_location") })
        val addDestination = main.findRideControls()!!.requireView().findViewById<View>(R.id.leftActionLayout)
        waitFor("the add-destination action") { addDestination.isShown }
        addDestination.performClick()
        idle()
        val search = main.activityFragmentManager.findFragmentByTag(AddDestinationFragment.TAG)!!.requireView()
        search.findViewById<EditText>(R.id.et_google_autocomplete_search).setText("harbour")
        val list = search.findViewById<RecyclerView>(R.id.rv_google_autocomplete)
        waitFor("the prediction") { list.childCount == 1 }
        beforePick()
        list.getChildAt(0).performClick()
        return main
    }

    @Test
    fun onTheWayRefusedDestinationShowsTheServersMessage() {
        // The order is locked at the server while the search is open: it refuses the place, and the driver reads why.
        val main = pickDestination(46) { session.backend.part(RidePaths::class.java).order(46).addProperty("is_destination_editable", false) }
        fun dialog() = main.dialogFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment?
        waitFor("the refusal") { dialog()?.view?.findViewById<TextView>(R.id.dbx_dialog_message)?.text?.toString() == "The destination can't be changed" }
        System.clearProperty("maps.api.url")
        // Its OK leaves the search open, which the driver leaves by its close button.
        dialog()!!.requireView().findViewById<Button>(R.id.dbx_dialog_positive).performClick()
        idle()
        main.activityFragmentManager.findFragmentByTag(AddDestinationFragment.TAG)!!.requireView().findViewById<View>(R.id.ib_google_autocomplete_close).performClick()
        idle()
        assertNull(main.activityFragmentManager.findFragmentByTag(AddDestinationFragment.TAG))
        assertFalse(session.backend.part(RidePaths::class.java).order(46).has("destination_place_id"))
    }

    @Test
    fun onTheWayDestinationAdded() {
        val main = pickDestination(44)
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
        // The call and cancel buttons' labels read on the buttons: not in the colour of their fill.
        for (id in listOf(R.id.buttonCall, R.id.buttonCancel)) with(details.findViewById<DrawableButton>(id).binding) {
            assertNotEquals((button.background as GradientDrawable).color!!.defaultColor, title.currentTextColor)
        }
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
        val order = rideOnBoard(48) { it.addProperty("proof_of_delivery_required", true) }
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
        val screen = multiPickupScreen(11)
        // The trip leaves its depot for the pickup with a ride cancelled meanwhile: the state machine's event closes the
        // multi-pickup screen, which hands the recalculation back to the main screen.
        TripEventsNotifier(session.app, null).publish("com.veldevia.dbx.android.gett.together.pickup_form_depot",
            mapOf(Trip::class.java.name to api.getTripById(11).data, "showCancelledFlag" to true))
        idle()
        assertTrue(screen.isFinishing)
        val activity = backToMain(screen)
        val fragment = activity.activityFragmentManager.findFragmentByTag(RecalculateFragment.TAG_AFTER_BREAK) as RecalculateFragment
        val view = fragment.requireView()
        assertEquals(activity.getString(R.string.recalculating_cancellation), view.findViewById<TextView>(R.id.textView_title).text.toString())
        // A cancelled ride waits for the driver's OK.
        assertEquals(View.VISIBLE, view.findViewById<Button>(R.id.button_positive).visibility)
    }

    @Test
    fun multiPickupTripArrivingAtTheDepotKeepsTheMainScreen() {
        val screen = multiPickupScreen(11)
        // The trip reaches its depot: the state machine's event closes the multi-pickup screen, and the main screen
        // it hands back to stays open.
        TripEventsNotifier(session.app, null).publish("com.veldevia.dbx.android.gett.together.at_depot",
            mapOf(Trip::class.java.name to api.getTripById(11).data))
        idle()
        assertTrue(screen.isFinishing)
        val main = backToMain(screen)
        assertFalse(main.isFinishing)
    }

    /**
     * The multi-pickup screen of a shuttle trip, as the main screen opens it: a dispatcher puts the driver on the trip,
     * at its pickup, and the rides service's trip poll (the active trip) takes it up; the main screen stops behind it.
     */
    private lateinit var mainScreen: ActivityController<MainActivity>
    private lateinit var tripFlow: Intent
    private fun multiPickupScreen(tripId: Int, dispatcher: (JsonObject) -> Unit = {}): MultiPickupActivity {
        mainScreen = Robolectric.buildActivity(MainActivity::class.java, BaseMainActivity.createIntent(session.app)).setup()
        val main = mainScreen.get()
        idle()
        dispatcher(session.backend.part(RidePaths::class.java).trip(tripId))
        waitFor("the multi-pickup screen", poll) { shadowOf(main).peekNextStartedActivityForResult() != null }
        tripFlow = shadowOf(main).nextStartedActivityForResult.intent
        mainScreen.pause().stop()
        return Robolectric.buildActivity(MultiPickupActivity::class.java, tripFlow).setup().get().also { idle() }
    }

    /** The main screen back from the trip's screen, which hands it its result. */
    private fun backToMain(screen: MultiPickupActivity): MainActivity {
        val main = mainScreen.restart().get()
        shadowOf(main).receiveResult(tripFlow, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        mainScreen.resume()
        idle()
        return main
    }

    @Test
    fun multiPickupTripBoardsItsRidersDrivesToTheDropOffAndTakesABreak() {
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
        // The trip poll takes up the drive to the drop-off: the screen closes with the route's recalculation, which the
        // main screen shows over the drive to the drop-off (its header and the trip's controls).
        waitFor("the multi-pickup screen closed", poll) { screen.isFinishing }
        val main = backToMain(screen)
        assertNotNull(main.activityFragmentManager.findFragmentByTag(RecalculateFragment.TAG))
        waitFor("the drive to the drop-off") { main.activityFragmentManager.findFragmentByTag(ActionHeaderFragment.TAG)?.view?.isShown == true }
        assertTrue(main.findRideControls() is TripRideControlFragment)
        // The header over the trip's controls, each seen: no text of one lies over the other's.
        val shown = shownTexts(main.window.decorView)
        assertTrue("$shown", shown.containsAll(listOf("Drive on route", "Drop-off gate 12", "Arrived")))
        // The trip's details from the panel button: the stops ahead, and a break asked for there.
        assertTrue(main.optionsMenu!!.findItem(R.id.btn_menu_item_panel).isVisible)
        shadowOf(main).clickMenuItem(R.id.btn_menu_item_panel)
        idle()
        fun details() = main.activityFragmentManager.findFragmentByTag(TripDetailsFragment.TAG)!!.requireView()
        assertEquals("# 12", details().findViewById<TextView>(R.id.tv_tdf_trip_id_text).text.toString())
        details().findViewById<View>(R.id.ll_fdf_request_break).performClick()
        idle()
        fun <T : DialogFragment> dialog(type: Class<T>) = main.activityFragmentManager.findFragmentByTag(TripDetailsFragment.TAG)!!
            .childFragmentManager.fragments.filterIsInstance(type).single().dialog as AlertDialog
        val durations = dialog(BreakDurationDialogFragment::class.java).listView
        val fifteen = textView(durations, main.getString(R.string.break_duration_minutes, 15))!!
        durations.performItemClick(fifteen, durations.getPositionForView(fifteen), 0)
        // The break begins: the trip is on a break, its card over the map.
        waitFor("the break", poll) { main.activityFragmentManager.findFragmentByTag(OnBreakFragment.TAG)?.view?.isShown == true }
        assertEquals(Trip.Status.ON_BREAK, api.getTripById(12).data.status)
        // The driver ends it from the trip's break row; the drive to the drop-off goes on.
        shadowOf(main).clickMenuItem(R.id.btn_menu_item_panel)
        idle()
        val breakRow = textView(details().findViewById(R.id.lv_tdf_trip_actions_list), main.getString(R.string.break_time))!!.parent as View
        breakRow.findViewById<View>(R.id.iv_tai_action_button).performClick()
        idle()
        dialog(BreakInfoDialogFragment::class.java).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val details = main.activityFragmentManager.findFragmentByTag(TripDetailsFragment.TAG)!!
        (details.childFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment).requireView()
            .findViewById<Button>(R.id.dbx_dialog_positive).performClick()
        waitFor("the drive on", poll) { api.getTripById(12).data.status == Trip.Status.DRIVING }
        assertNull(api.getTripById(12).data.tripBreak)
    }

    @Test
    fun multiPickupWaitsOutThePickupWindowBeforeTheDriveCanStart() {
        val screen = multiPickupScreen(13) { it.addProperty("manual_dispatch_after_minutes", 2) }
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
