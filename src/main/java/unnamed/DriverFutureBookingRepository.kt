/*
 * Declares storage for driver future-booking preferences and for the set of booked order ids kept
 * per driver id.
 */
package unnamed

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences

interface DriverFutureBookingRepository {
    fun getPreferences(): DriverFutureBookingPreferences
    fun savePreferences(driverPreferences: DriverFutureBookingPreferences)
    fun getBookedOrderIds(driverId: Int): Set<Int>
    fun addBookedOrder(driverId: Int, orderId: Int)
}
