/*
 * Stores the ride state in one private SharedPreferences file: ids and the dialog flag as plain
 * values, ride statuses and the ETA as Gson JSON strings read back through read. Each setter and
 * clear runs in its own edit block, which with the core-ktx default applies the change
 * asynchronously. Reads fall back to defaults, 0 for ids and null or an empty status for JSON, so
 * callers never see a parse failure.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

/**
 * Persists the ride state RideStatusRepository keeps: the current and upcoming ride status (as
 * JSON), the upcoming ETA, the last order id, the offer id and whether the status dialog was shown.
 */
class RideStatusPreferences(context: Context) {

    companion object {
        private const val PREFS_NAME = "RIDE_STATUS_SHARED_PREF_NAME"
        private const val RIDE_STATUS_KEY = "RIDE_STATUS_KEY"
        private const val UPCOMING_RIDE_STATUS_KEY = "UPCOMING_RIDE_STATUS_KEY"
        private const val UPCOMING_ETA_KEY = "UPCOMING_ETA_KEY"
        private const val LAST_ORDER_ID_KEY = "LAST_ORDER_ID_KEY"
        private const val OFFER_ID_KEY = "OFFER_ID_KEY"
        private const val DIALOG_SHOWN_KEY = "DIALOG_SHOWN_KEY"
    }

    private val preferences: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun setDialogShown(isDialogShown: Boolean) = preferences.edit { putBoolean(DIALOG_SHOWN_KEY, isDialogShown) }

    /**
     * 0 when no id was saved or after clearOrder.
     */
    fun getLastOrderId(): Int = preferences.getInt(LAST_ORDER_ID_KEY, 0)

    fun setLastOrderId(orderId: Int) = preferences.edit { putInt(LAST_ORDER_ID_KEY, orderId) }

    fun getOfferId(): Long = preferences.getLong(OFFER_ID_KEY, 0L)

    fun setOfferId(offerId: Long) = preferences.edit { putLong(OFFER_ID_KEY, offerId) }

    /**
     * Both ids are removed in one edit, so they are cleared together.
     */
    fun clearOrder() = preferences.edit { remove(LAST_ORDER_ID_KEY); remove(OFFER_ID_KEY) }

    /**
     * True as soon as the key exists, even when its JSON can't be parsed; loadRideStatus then
     * still returns an empty status.
     */
    fun hasSavedRideStatus(): Boolean = preferences.contains(RIDE_STATUS_KEY)

    /** The saved ride status, or an empty one when none is saved or it can't be read. */
    fun loadRideStatus(): RideStatus = read(RIDE_STATUS_KEY, RideStatus::class.java) ?: RideStatus()

    fun saveRideStatus(status: RideStatus) = preferences.edit { putString(RIDE_STATUS_KEY, gson.toJson(status)) }

    fun clearRideStatus() = preferences.edit { remove(RIDE_STATUS_KEY) }

    fun clearUpcomingRideStatus() = preferences.edit { remove(UPCOMING_RIDE_STATUS_KEY) }

    /**
     * Only the ETA key is written; clearUpcomingRideStatus leaves it, so it is cleared separately
     * by clearUpcomingEta.
     */
    fun saveUpcomingEta(eta: EstimatedTimeArrival) = preferences.edit { putString(UPCOMING_ETA_KEY, gson.toJson(eta)) }

    fun restoreUpcomingEta(): EstimatedTimeArrival? = read(UPCOMING_ETA_KEY, EstimatedTimeArrival::class.java)

    fun clearUpcomingEta() = preferences.edit { remove(UPCOMING_ETA_KEY) }

    /**
     * A missing key returns null without a log; only JsonSyntaxException is caught, logged by the
     * key's name.
     */
    private fun <T> read(key: String, type: Class<T>): T? {
        val json = preferences.getString(key, null) ?: return null
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            AppLogger.error("can't read {} from preferences", key)
            null
        }
    }
}
