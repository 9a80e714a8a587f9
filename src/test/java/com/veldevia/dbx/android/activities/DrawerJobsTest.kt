package com.veldevia.dbx.android.activities

import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView
import backend.AccountPaths
import backend.DrawerPaths
import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureBookingOrderDetailsRedesignActivity
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureBookingOrderListRedesignActivity
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx_lib.features.airpot_zone.AirportZoneActivity
import com.veldevia.dbx_lib.features.futureOrders.FutureBookingAreaFilterFragment
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.veldevia.dbx_lib.features.location.DefaultLocationTracker
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.features.pay_with_gett.PayWithGettActivity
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
import org.robolectric.shadows.ShadowDialog
import org.koin.core.context.stopKoin
import unnamed.ApiProtocol
import testing.DriverSession
import testing.composeNodes
import testing.shownTexts
import testing.tapCompose
import testing.tapDrawerRow
import testing.text
import testing.waitFor
import java.time.Duration

/**
 * The drawer's screens against the backend stand-in as shipped (DrawerPaths), each screen opened from its drawer
 * row on the main screen a saved session's startup opens.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerJobsTest {
    private val session = DriverSession()
    private val backend = session.backend.part(DrawerPaths::class.java)
    private val phone = "+972500000001"

    /**
     * The list screens the test opened: closed at its end. Left open, a list's view model turns its spinner off 300 ms
     * after the last list (a debounce on Rx's computation thread), which then lays out the old list in the next test's start.
     */
    private val lists = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun tearDown() {
        lists.forEach { it.pause().stop().destroy() }
        session.stop()
        stopKoin()
    }

    /** The bookings the list shows, by their pickup addresses (each stand-in booking has its own), top to bottom. */
    private fun FutureBookingActivity.shown(): List<Int> {
        window.decorView.let {
            it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            it.layout(0, 0, 1080, 1920)
        }
        val rows = findViewById<RecyclerView>(R.id.lv_afb_orders_recycler_view)!!
        return (0 until rows.childCount).mapNotNull { i ->
            val pickup = rows.getChildAt(i).findViewById<TextView>(R.id.tv_ifbl_pickup)?.text?.toString()
            listOf(101, 102, 103).firstOrNull { backend.booking(it).pickup == pickup }
        }
    }

    /** The future bookings list, as its drawer row opens it. */
    private fun listScreen(): FutureBookingActivity {
        val intent = session.startMainScreen().get().tapDrawerRow("Future jobs")
        val screen = Robolectric.buildActivity(FutureBookingActivity::class.java, intent).also { lists += it }.setup().get()
        waitFor("the list") { screen.shown().isNotEmpty() }
        return screen
    }

    /** Taps the row of [id] as the driver does. */
    private fun FutureBookingActivity.tapRow(id: Int) {
        val rows = findViewById<RecyclerView>(R.id.lv_afb_orders_recycler_view)!!
        var row: View = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tv_ifbl_pickup) }
            .first { it.text.toString() == backend.booking(id).pickup }
        while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
        row.performClick()
    }

    private fun FutureBookingActivity.tapSheetItem(tag: String, title: Int) {
        loadItems(tag).first { it.title == getString(title) }.action.run()
    }

    @Test
    fun futureBookingsAreListedSortedAndFiltered() {
        backend.booking(101).reservedBy = phone
        val screen = listScreen()
        // Earliest pickup first, the driver's sort until he picks another.
        assertEquals(listOf(103, 102, 101), screen.shown())

        // Newest booking first (within each day's group).
        screen.tapSheetItem("sort", R.string.future_booking_sort_by_creation)
        waitFor("sorted by creation") { screen.shown() == listOf(102, 103, 101) }

        // The region's areas to pick up in: Tel Aviv keeps the bookings picked up there.
        fun pickupAreas(): View {
            val shown = screen.supportFragmentManager.findFragmentByTag(FutureBookingAreaFilterFragment.TAG)
            screen.tapSheetItem("filter", R.string.future_booking_filter_pickup)
            waitFor("the areas") { screen.supportFragmentManager.findFragmentByTag(FutureBookingAreaFilterFragment.TAG)?.takeIf { it !== shown }?.view != null }
            return screen.supportFragmentManager.findFragmentByTag(FutureBookingAreaFilterFragment.TAG)!!.requireView()
        }
        val areas = pickupAreas()
        assertEquals(listOf("Tel Aviv", "Jerusalem", "Haifa", "Save", "Reset"), areas.rootView.shownTexts())
        areas.findViewById<ViewGroup>(R.id.area_filter_items).getChildAt(0).performClick()
        areas.findViewById<View>(R.id.btn_area_filter_save).performClick()
        waitFor("the Tel Aviv pickups") { screen.shown() == listOf(103, 101) }

        // Reset clears the sheet's ticks (Tel Aviv, and Jerusalem ticked now); Save then lists every booking.
        val again = pickupAreas()
        val items = again.findViewById<ViewGroup>(R.id.area_filter_items)
        val ticks = { (0 until items.childCount).map { (items.getChildAt(it) as CheckBox).isChecked } }
        items.getChildAt(1).performClick()
        assertEquals(listOf(true, true, false), ticks())
        again.findViewById<View>(R.id.btn_area_filter_reset).performClick()
        assertEquals(listOf(false, false, false), ticks())
        again.findViewById<View>(R.id.btn_area_filter_save).performClick()
        waitFor("every booking") { screen.shown() == listOf(102, 103, 101) }

        screen.tapSheetItem("filter", R.string.future_booking_filter_my_orders)
        waitFor("the driver's own bookings") { screen.shown() == listOf(101) }
    }

    @Test
    fun aBookingOpensItsDetailsIsReservedAndCancelledAndAChangeIsKeptOrRejected() {
        backend.booking(101).reservedBy = phone
        val list = listScreen()
        // The details screen, opened as the list opens it, starts once its map is ready.
        fun details(id: Int): FutureBookingOrderDetailsActivity {
            waitFor("booking $id listed") { id in list.shown() }
            list.tapRow(id)
            var next: Intent? = null
            // Other screens started since (the app's own) are passed over.
            waitFor("the details screen") {
                generateSequence { shadowOf(list).nextStartedActivity }
                    .firstOrNull { it.component?.className == FutureBookingOrderDetailsActivity::class.java.name }?.also { next = it } != null
            }
            assertEquals(id, next!!.getParcelableExtra<FutureBookingOrderDetails>(FutureBookingOrderDetailsActivity.EXTRA_ORDER_DETAILS)!!.id)
            return Robolectric.buildActivity(FutureBookingOrderDetailsActivity::class.java, next).setup().get()
        }
        fun FutureBookingOrderDetailsActivity.button() = findViewById<TextView>(R.id.tv_future_booking_accept_cancel)!!
        fun FutureBookingOrderDetailsActivity.dialog() = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<DBXDialogFragment>().firstOrNull { it.isAdded && it.view?.findViewById<View>(R.id.dbx_dialog_positive)?.visibility == View.VISIBLE }
        fun FutureBookingOrderDetailsActivity.confirm() = dialog()!!.requireView().findViewById<View>(R.id.dbx_dialog_positive).performClick()

        // A booking another driver took since the list showed it: Accept shows the server's refusal.
        val taken = details(103)
        waitFor("the reserve button") { taken.button().text.toString() == taken.getString(R.string.accept_button) }
        backend.booking(103).reservedBy = "+972500000002"
        taken.button().performClick()
        waitFor("the refusal") {
            taken.dialog()?.view?.findViewById<TextView>(R.id.dbx_dialog_message)?.text?.toString() == "This booking is no longer available"
        }

        val free = details(102)
        // Under the map and the booking's panel, its rows: the pickup shown.
        waitFor("the booking's rows") { backend.booking(102).pickup in shownTexts(free.findViewById(R.id.future_booking_scroll_view)) }
        waitFor("the reserve button") { free.button().text.toString() == free.getString(R.string.accept_button) }
        free.button().performClick()
        waitFor("the reservation") { backend.booking(102).reservedBy == phone }
        waitFor("the reservation's message") { free.dialog() != null }
        free.confirm()
        waitFor("the screen closed") { free.isFinishing }

        val mine = details(101)
        waitFor("the cancel button") { mine.button().text.toString() == mine.getString(R.string.future_booking_cancel) }
        mine.button().performClick()
        waitFor("the confirmation") { mine.dialog() != null }
        assertEquals(phone, backend.booking(101).reservedBy)
        mine.confirm()
        waitFor("the cancellation") { backend.booking(101).reservedBy == null }
        // The cancelled notice: the server's message.
        waitFor("the cancellation's message") {
            mine.dialog()?.view?.findViewById<TextView>(R.id.dbx_dialog_message)?.text?.toString() == "Your booking from ${backend.booking(101).pickup} was cancelled."
        }

        // The rider moved two reserved bookings: one is kept at the new time, the other given up.
        val later = System.currentTimeMillis() + 48 * 3600_000L
        listOf(101, 103).forEach { backend.booking(it).reservedBy = phone; backend.changeTime(it, later) }
        list.viewModel.onAcceptFutureOrderChanges(101)
        list.viewModel.onRejectFutureOrderChanges(103)
        waitFor("the answers") { backend.booking(101).changedTo == null && backend.booking(103).reservedBy == null }
        assertEquals(later, backend.booking(101).scheduledAt)
        assertEquals(phone, backend.booking(101).reservedBy)
    }

    private fun standAt(lat: Double, lon: Double) =
        (GlobalContext.get().get<ILocationTracker>() as DefaultLocationTracker).updateLocation(
            Location("gps").apply { latitude = lat; longitude = lon })

    @Test
    fun theRedesignedListOpensABookingsRedesignedDetails() {
        session.backend.part(AccountPaths::class.java).apply {
            setFlag("is_future_booking_list_redesign_enabled", true)
            setFlag("is_future_booking_redesign_enabled", true)
        }
        val main = session.startMainScreen().get()
        standAt(32.0853, 34.7818) // the redesigned list measures each pickup's distance from the driver
        val list = Robolectric.buildActivity(FutureBookingOrderListRedesignActivity::class.java, main.tapDrawerRow("Future jobs")).also { lists += it }.setup().get()
        waitFor("the bookings") { composeNodes(list).any { it.text?.contains(backend.booking(103).pickup) == true } }
        tapCompose(list, backend.booking(103).pickup)
        var details: Intent? = null
        waitFor("the details screen") { shadowOf(list).nextStartedActivity?.also { details = it } != null }
        assertEquals(FutureBookingOrderDetailsRedesignActivity::class.java.name, details!!.component!!.className)
        val screen = Robolectric.buildActivity(FutureBookingOrderDetailsRedesignActivity::class.java, details).setup().get()
        waitFor("the booking's details") { composeNodes(screen).any { it.text?.contains(backend.booking(103).pickup) == true } }
        // Each screen's own top bar takes a finger's tap: back closes the details, then the list.
        touch(screen, "<")
        waitFor("the details closed") { screen.isFinishing }
        touch(list, "<")
        waitFor("the list closed") { list.isFinishing }
    }

    @Test
    fun theRedesignedListsSheetsReadAsItsButtonsAndNarrowIt() {
        session.backend.part(AccountPaths::class.java).setFlag("is_future_booking_list_redesign_enabled", true)
        val main = session.startMainScreen().get()
        standAt(32.0853, 34.7818)
        val list = Robolectric.buildActivity(FutureBookingOrderListRedesignActivity::class.java, main.tapDrawerRow("Future jobs")).also { lists += it }.setup().get()
        val shown = { listOf(101, 102, 103).filter { id -> composeNodes(list).any { it.text?.contains(backend.booking(id).pickup) == true } } }
        val sheet = { ShadowDialog.getLatestDialog().window!!.decorView }
        waitFor("the bookings") { shown().size == 3 }

        // The region's areas: Tel Aviv keeps the bookings picked up there, and its button counts it.
        tapCompose(list, "Pickup areas")
        assertEquals(listOf("Tel Aviv", "Jerusalem", "Haifa"), composeNodes(list, sheet()).mapNotNull { it.text }.takeLast(5).take(3))
        tapCompose(list, "Tel Aviv", sheet())
        tapCompose(list, "Save", sheet())
        waitFor("the Tel Aviv pickups") { shown() == listOf(101, 103) && composeNodes(list).any { it.text == "Pickup areas (1)" } }

        // The days offered read as the button reads the day picked: 101's, the last.
        tapCompose(list, "Date")
        val day = composeNodes(list, sheet()).mapNotNull { it.text }.last()
        tapCompose(list, day, sheet())
        waitFor("the day's booking") { shown() == listOf(101) && composeNodes(list).any { it.text == day } }
    }

    /** Taps where the Compose node that reads [text] shows, as a finger does: what is drawn over it takes the tap. */
    private fun touch(screen: android.app.Activity, text: String) {
        val at = composeNodes(screen).first { it.text == text }.boundsInWindow.center
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            screen.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, at.x, at.y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aDriverInTheAirportZoneSeesHisPlaceAndWaitingTimeAndLeaves() {
        val main = session.startMainScreen().get()
        standAt(DrawerPaths.AIRPORT_LAT, DrawerPaths.AIRPORT_LON)
        val screen = Robolectric.buildActivity(AirportZoneActivity::class.java, main.tapDrawerRow("Airport queue")).setup().get()
        val shown = { screen.window.decorView.shownTexts() }
        waitFor("the queue") { "Estimated waiting time" in shown() }
        // First in the queue: his place, and ten minutes for his own turn.
        assertEquals(listOf("Your place in the queue", "1", "Estimated waiting time", "10 min"),
            shown().dropWhile { it != "Your place in the queue" }.take(4))
        assertTrue(backend.inQueue(phone))

        screen.findViewById<View>(R.id.btnGetOutOfQueue).performClick()
        // Out of the queue but still in the zone: the queue is offered again, with the way to it and the time it takes.
        waitFor("the queue left") { "Your place in the queue" !in shown() && "Estimated waiting time" in shown() }
        assertTrue(screen.getString(R.string.airport_queue_navigate).uppercase() in shown().map { it.uppercase() })
        assertTrue(!backend.inQueue(phone))
    }

    @Test
    fun aRefusedPayAndARefusedLeaveEachShowTheServersMessageOnTheQueueScreen() {
        val main = session.startMainScreen().get()
        standAt(DrawerPaths.AIRPORT_LAT, DrawerPaths.AIRPORT_LON)
        val screen = Robolectric.buildActivity(AirportZoneActivity::class.java, main.tapDrawerRow("Airport queue")).setup().get()
        val pay = screen.getString(R.string.airport_queue_pay).uppercase()
        waitFor("the queue") { pay in screen.window.decorView.shownTexts().map { it.uppercase() } }
        // Out of the queue meanwhile (left from elsewhere): the screen still offers to pay and to leave.
        GlobalContext.get().get<ApiProtocol>().getOutOfQueue(DrawerPaths.AIRPORT_LAT, DrawerPaths.AIRPORT_LON, "elsewhere").blockingFirst()
        val message = { composeNodes(screen).firstOrNull { it.text == "You are not in the queue" }?.takeIf { !it.boundsInWindow.isEmpty } }

        screen.findViewById<View>(R.id.btnMainAction).performClick()
        waitFor("the pay refused") { message() != null }
        waitFor("the message gone, the leave button under it free") { message() == null }
        screen.findViewById<View>(R.id.btnGetOutOfQueue).performClick()
        waitFor("the leave refused") { message() != null }
    }

    @Test
    fun aFreeDriverFindsTheConnectRowOnEachDrawerOpen() {
        session.backend.part(AccountPaths::class.java).setFlag("is_connect_with_code_enabled", true)
        val main = session.startMainScreen().get()
        repeat(3) {
            assertEquals(PayWithGettActivity::class.java.name, main.tapDrawerRow("Connect a rider").component!!.className)
            main.drawerLayout.closeDrawer(GravityCompat.START, false) // as the tap closes it
            // The orders poll comes round meanwhile: still no active order.
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(50) }
        }
    }

    @Test
    fun aWrongCodeIsRefusedAndAnUntypedOneNeverSent() {
        session.startMainScreen().get()
        standAt(DrawerPaths.AIRPORT_LAT, DrawerPaths.AIRPORT_LON)
        val screen = Robolectric.buildActivity(PayWithGettActivity::class.java, Intent(session.app, PayWithGettActivity::class.java)).setup().get()
        val dialog = { screen.supportFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment? }

        screen.viewModel.codeSubject.onNext("48a1") // not digits: dropped before any request
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screen.viewModel.state.showConnectingRadar.value)

        screen.viewModel.codeSubject.onNext("9999")
        waitFor("the refusal") { dialog() != null }
        assertEquals("The code 9999 is not valid", dialog()!!.requireView().findViewById<TextView>(R.id.dbx_dialog_message).text.toString())
        // The refusal closes with one button, the radar gone.
        assertEquals(screen.getString(R.string.global_close),
            dialog()!!.requireView().findViewById<TextView>(R.id.dbx_dialog_positive).text.toString())
        assertNull(screen.viewModel.state.showConnectingRadar.value)
    }
}
