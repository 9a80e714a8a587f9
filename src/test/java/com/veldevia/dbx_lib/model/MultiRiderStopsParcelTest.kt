/*
 * Builds a two-stop multi-rider ride by hand, writes it into an android.os.Parcel, rewinds the
 * parcel and reads it back through CREATOR, then compares the result with equals. Robolectric
 * supplies a working Parcel, and the plain Application config keeps the app's own application
 * class out of the run.
 */
package com.veldevia.dbx_lib.model

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A multi-rider ride travels through a Parcel whole: stops, their actions (with and without a
 * parcel), locations and users come back equal and in order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiRiderStopsParcelTest {

    private fun location(text: String) =
        Location(Address("London", text, "1", null, false, null, "High St", null, text, null), 51.5, -0.12)

    @Test
    fun roundTripKeepsStopsAndActions() {
        val rider = User(7, "Ann", "+441234", "u-7")
        // The two actions differ in their optional fields. The pick-up has an id and a nested
        // Parcel model, while the drop-off has a null id and a null parcel, so both null and
        // non-null values must come back.
        val pickUp = Action("a1", Action.ActionType.PICK_UP, rider, Parcel("p1", "Box", "fragile"), Action.ActionStatus.DONE)
        val dropOff = Action(null, Action.ActionType.DROP_OFF, rider, null, Action.ActionStatus.REMAINING)
        val ride = MultiRiderStops(
            "gt-1",
            listOf(
                Stop("s1", 1, Stop.StopType.ORIGIN, listOf(pickUp), location("Pickup"), "Home", Stop.StopStatus.ARRIVED),
                Stop("s2", 2, Stop.StopType.DESTINATION, listOf(dropOff), location("Drop"), null, Stop.StopStatus.PENDING, true, null)
            ),
            isMultiRider = true, riderRadius = 50, driverRadius = 120
        )

        val parcel = android.os.Parcel.obtain()
        ride.writeToParcel(parcel, 0)
        // Reading starts wherever the data position stands, so without this rewind to 0 the read
        // would begin after the written data.
        parcel.setDataPosition(0)
        val back = MultiRiderStops.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(ride, back)
        assertEquals(rider, back.pickupUser)
    }
}
