package com.veldevia.dbx_lib.features.ride

import android.widget.TextView
import backend.AccountPaths
import backend.RidePaths
import backend.ServicePaths
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment
import com.veldevia.dbx.android.fragments.Dialogs.DialogBonusFragment
import com.veldevia.dbx.android.ui.custom_view.DriverLoyaltyBar
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.services.RidesService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testing.DriverSession
import testing.shownTexts
import testing.waitFor
import unnamed.ApiProtocol
import unnamed.DriverLoyaltyBarFragment
import unnamed.RideDataStorageRepository
import java.util.Date

/** From README's logged-in start: a street-hail invite on the driver's channel, the loyalty bar. */
@RunWith(RobolectricTestRunner::class)
class RideJobsTest {
    private val phone = "+972500000001"
    private val session = DriverSession(phone)
    private val channel = session.backend.part(ServicePaths::class.java)

    @After
    fun tearDown() = session.stop()

    /** The invite dialog the main screen shows for a rider's street hail: the rider named, the button tapped once shown. */
    private fun answerInvite(main: MainActivity, inviteId: Int, button: Int) {
        waitFor("the driver listening") { channel.listening(phone) }
        channel.streetHail(phone, inviteId, "Dana Katz")
        fun dialog() = (main.dialogFragmentManager.findFragmentByTag(DBXDialogFragment.TAG) as DBXDialogFragment?)?.view
        waitFor("the invite") { dialog()?.isShown == true }
        assertEquals("Dana Katz wants to ride with you", dialog()!!.findViewById<TextView>(R.id.dbx_dialog_title)!!.text.toString())
        val tapped = dialog()!!.findViewById<TextView>(button)!!
        assertTrue(tapped.isShown && tapped.width > 0 && tapped.height > 0)
        assertEquals(main.getString(if (button == R.id.dbx_dialog_positive) R.string.street_hail_invite_positive_button
            else R.string.street_hail_invite_negative_button), tapped.text.toString())
        tapped.performClick()
    }

    @Test
    fun acceptedStreetHailBecomesTheDriversRide() {
        val screen = session.startMainScreen()
        val machine = (screen.get().rideService as RidesService).ordersStateMachine
        answerInvite(screen.get(), 601, R.id.dbx_dialog_positive)
        // The server makes the rider's ride the driver's order, the main screen is brought up for it and the ride starts.
        val main = session.awaitStarted(MainActivity::class.java)
        assertEquals("MAIN_EXTRA_VALUE_ORIGIN_STREET_HAIL_ACCEPT_SUCCESS", main.getStringExtra("MAIN_EXTRA_ORIGIN"))
        screen.newIntent(main)
        assertEquals("confirmed", session.backend.part(RidePaths::class.java).order(601)["status"].asString)
        waitFor("the ride confirmed") { machine.currentState == machine.confirmedState }
        // The driver's order names the rider who hailed him.
        assertEquals("Dana Katz", GlobalContext.get().get<RideDataStorageRepository>().getRideData().order.passenger.name)
    }

    @Test
    fun declinedStreetHailIsKeptAtTheServer() {
        answerInvite(session.startMainScreen().get(), 602, R.id.dbx_dialog_negative)
        waitFor("the decline kept") { channel.declined(602) }
        assertNull(session.backend.part(RidePaths::class.java).order(602))
    }

    /** With the region's loyalty program on, the free driver's bar counts today's rides; a paid ride moves it on. */
    @Test
    fun loyaltyBarCountsThePaidRide() {
        session.backend.part(AccountPaths::class.java).setFeature("is_driver_loyalty_enabled", true)
        val main = session.startMainScreen().get()
        waitFor("the loyalty bar") { main.findViewById<DriverLoyaltyBar>(R.id.pb_rml_driver_loyalty_bar)?.isShown == true }
        fun bar() = main.findViewById<DriverLoyaltyBar>(R.id.pb_rml_driver_loyalty_bar)!!
        assertTrue(bar().width > 0 && bar().height > 0)
        assertEquals(10, bar().maxBarSize)
        assertEquals(0, bar().progress)
        // A ride the driver took and the rider paid in cash (the app's own calls); the loyalty channel tells the new count.
        val api = GlobalContext.get().get<ApiProtocol>()
        assertTrue(api.acceptOrder(603, 0, Date(), 900, false).ok())
        assertTrue(api.chargeOrder(603, 20.0, Order.AcceptedPayment.Cash.intValue, null).ok())
        waitFor("the paid ride counted") { bar().progress == 1 }
    }

    /**
     * The driver taps the loyalty bar: the bonus details show today's goal and the month's, the month's progress on a
     * bar of its own, which draws though this dialog gives it no background.
     */
    @Test
    fun tappedLoyaltyBarShowsTheDailyAndMonthlyDetails() {
        session.backend.part(AccountPaths::class.java).setFeature("is_driver_loyalty_enabled", true)
        val main = session.startMainScreen().get()
        waitFor("the loyalty bar") { main.findViewById<DriverLoyaltyBar>(R.id.pb_rml_driver_loyalty_bar)?.isShown == true }
        main.supportFragmentManager.findFragmentByTag(DriverLoyaltyBarFragment.TAG)!!.requireView().performClick()
        fun dialog() = (main.supportFragmentManager.findFragmentByTag(DialogBonusFragment.CLASS_NAME) as DialogBonusFragment?)?.view
        waitFor("the bonus details") { dialog()?.isShown == true }
        assertEquals(listOf("Daily bonus", "Complete 10 rides today for the daily bonus",
            "Complete 200 rides this month for the monthly bonus", main.getString(R.string.global_close)), shownTexts(dialog()!!))
        val monthly = dialog()!!.findViewById<DriverLoyaltyBar>(R.id.dlb_dlb_loyalty_bar)!!
        assertEquals(200, monthly.maxBarSize)
        // Its segments are drawn in its onDraw, which a layout without a background skips unless the bar asks to draw.
        assertTrue(monthly.height > 0)
        assertFalse(monthly.willNotDraw())
    }
}
