/*
 * Checks the contract details screen for the current ride. Each test instance builds a
 * DriverSession and loads system settings with the contract link, a driver, and the flag that the
 * ride service is ready. The test stores an order as the ride status in RideDataStorageRepository,
 * opens the screen with its own createIntent, and lays out the list so that rows exist. It then
 * checks the row count, two values and where the link row leads.
 */
package com.veldevia.dbx_lib.features.business_vip_contract

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.legal.LegalPageActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Passenger
import com.veldevia.dbx_lib.model.SystemSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DriverSession
import unnamed.RideDataStorageRepository
import unnamed.RideStatus

/** The contract details of the current ride (nothing in the tree opens the screen; it is opened by its own intent). */
@RunWith(RobolectricTestRunner::class)
class LegalContractDetailsActivityTest {
    /**
     * JUnit builds a new instance for each test, so this initializer prepares the data again
     * before every test method.
     */
    private val session = DriverSession().also {
        DataManager.getInstance().setSystemSetting(
            Gson().fromJson("""{"legalContractLink": "https://legal.example/contract"}""", SystemSettings::class.java))
        DataManager.getInstance().setDriver(Driver().apply { setID(1); setName("Driver 1") })
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
    }

    /**
     * Runs after each test, so every instance's session is stopped.
     */
    @After
    fun tearDown() = session.stop()

    @Test
    fun theCurrentRidesContractIsListedAndItsLinkOpensTheLegalPage() {
        val order = Order().apply {
            setId(77)
            setStatus(Order.OrderStatus.Confirmed)
            setPassenger(Passenger().apply { setName("Rider"); setPhone("+44100") })
        }
        // The order becomes the current ride, which the screen reads as it starts.
        GlobalContext.get().get<RideDataStorageRepository>().setRideStatus(RideStatus().apply { setOrder(order) }, false)

        val screen = Robolectric.buildActivity(LegalContractDetailsActivity::class.java,
            LegalContractDetailsActivity.createIntent(session.app, false)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.legal_contract_details_recycle_view)
        // A RecyclerView creates row views only after measure and layout. The large 1000 by 4000
        // area is meant to lay out the rows read below; findViewHolderForAdapterPosition returns
        // null for a row not laid out, and the !! then throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Link, signing times, the order section (id, price, destination, class), vehicle, driver and passenger
        // sections with two fields each; no pickup time and no fleet, so neither row shows.
        assertEquals(16, list.adapter!!.itemCount)
        // The row at position 3 holds the order id, 77.
        val orderId = list.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("77", orderId.findViewById<TextView>(R.id.legal_contract_item_value).text.toString())
        // The row at position 14 holds the passenger's name.
        val passengerName = list.findViewHolderForAdapterPosition(14)!!.itemView
        assertEquals("Rider", passengerName.findViewById<TextView>(R.id.legal_contract_item_value).text.toString())

        // Row 0 is the link row; clicking it starts the next screen.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(LegalPageActivity::class.java.name, page.component!!.className)
        // The extra's key is not pinned down, so the test only asks that some extra holds the
        // link.
        assertTrue(page.extras!!.keySet().any { page.extras!!.get(it) == "https://legal.example/contract" })
    }
}
