/*
 * Backs the repository with one private SharedPreferences file: the sorting and filtering choices
 * as a JSON string under one key, and each driver's booked order ids as a string set under a key
 * built from the driver id. Writes use apply, so they are queued rather than written at once.
 */
package unnamed

import android.content.Context
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences

/**
 * Keeps the driver's future-booking sorting and filtering choices (as JSON, DriverPreferencesConverter) and, per driver, the
 * ids of the future orders the driver booked.
 */
class DriverFutureBookingStore(
    context: Context,
    private val converter: DriverPreferencesConverter
) : DriverFutureBookingRepository {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getPreferences(): DriverFutureBookingPreferences {
        val json = prefs.getString(KEY_PREFERENCES, null) ?: return DriverFutureBookingPreferences()
        // An unreadable stored string is logged and replaced by defaults instead of throwing; a
        // missing one gives defaults without logging.
        return try {
            converter.deserialize(json)
        } catch (e: Exception) {
            AppLogger.log("future booking preferences unreadable: ${e.message}")
            DriverFutureBookingPreferences()
        }
    }

    override fun savePreferences(driverPreferences: DriverFutureBookingPreferences) {
        prefs.edit().putString(KEY_PREFERENCES, converter.serialize(driverPreferences)).apply()
    }

    override fun getBookedOrderIds(driverId: Int): Set<Int> =
        prefs.getStringSet(bookedKey(driverId), emptySet())!!.mapNotNull { it.toIntOrNull() }.toSet()

    override fun addBookedOrder(driverId: Int, orderId: Int) {
        // Copies the stored set before adding, since the set getStringSet returns must not be
        // changed; adding an id already there leaves it as it was.
        val ids = prefs.getStringSet(bookedKey(driverId), emptySet())!!.toMutableSet()
        ids.add(orderId.toString())
        prefs.edit().putStringSet(bookedKey(driverId), ids).apply()
    }

    /**
     * Example: driver 42 uses the key booked_orders_42.
     */
    private fun bookedKey(driverId: Int) = "$KEY_BOOKED_PREFIX$driverId"

    companion object {
        private const val PREFS_NAME = "driver_future_booking"
        private const val KEY_PREFERENCES = "preferences"
        private const val KEY_BOOKED_PREFIX = "booked_orders_"
    }
}
