package unnamed

import android.content.Context

/**
 * Driver settings kept on the device: the legal links the login response carries, and whether the
 * driver is busy in a ride.
 */
class DriverSharedPrefsModel(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Empty until the server sent one. */
    val termsLink: String
        get() = prefs.getString(KEY_TERMS_LINK, "") ?: ""

    /** Empty until the server sent one. */
    val policyLink: String
        get() = prefs.getString(KEY_POLICY_LINK, "") ?: ""

    fun saveLegalLinks(termsLink: String, privacyLink: String) {
        prefs.edit().putString(KEY_TERMS_LINK, termsLink).putString(KEY_POLICY_LINK, privacyLink).apply()
    }

    fun setBusy(isBusy: Boolean) {
        prefs.edit().putBoolean(KEY_BUSY_IN_RIDE, isBusy).apply()
    }

    fun getBusyInRide(): Boolean = prefs.getBoolean(KEY_BUSY_IN_RIDE, false)

    /** An offer arrived while the app was in the background and waits to be shown. */
    var pendingOffer: Boolean
        get() = prefs.getBoolean(KEY_PENDING_OFFER, false)
        set(value) = prefs.edit().putBoolean(KEY_PENDING_OFFER, value).apply()

    /** The driver's own auto-accept switch and picks (the settings' distance and ride type indexes). */
    fun isAutoAcceptEnabled(): Boolean = prefs.getBoolean(KEY_AUTO_ACCEPT_ENABLED, false)

    fun getAutoAcceptDistanceIndex(): Int = prefs.getInt(KEY_AUTO_ACCEPT_DISTANCE_INDEX, 0)

    fun getAutoAcceptRideTypeIndex(): Int = prefs.getInt(KEY_AUTO_ACCEPT_RIDE_TYPE_INDEX, 0)

    fun setAutoAcceptEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_AUTO_ACCEPT_ENABLED, enabled).apply()

    fun setAutoAcceptDistanceIndex(index: Int) = prefs.edit().putInt(KEY_AUTO_ACCEPT_DISTANCE_INDEX, index).apply()

    fun setAutoAcceptRideTypeIndex(index: Int) = prefs.edit().putInt(KEY_AUTO_ACCEPT_RIDE_TYPE_INDEX, index).apply()

    /** A plan rides update waits to be shown on the main screen's feature indicators. */
    fun hasPendingUpdate(): Boolean = prefs.getBoolean(KEY_PENDING_UPDATE, false)

    fun setPendingUpdate(pending: Boolean) = prefs.edit().putBoolean(KEY_PENDING_UPDATE, pending).apply()

    /** Drops everything stored for the previous driver. */
    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val PREFS_NAME = "driver_shared_prefs"
        private const val KEY_TERMS_LINK = "terms_link"
        private const val KEY_POLICY_LINK = "policy_link"
        private const val KEY_BUSY_IN_RIDE = "busy_in_ride"
        private const val KEY_PENDING_OFFER = "pending_offer"
        private const val KEY_PENDING_UPDATE = "pending_update"
        private const val KEY_AUTO_ACCEPT_ENABLED = "auto_accept_enabled"
        private const val KEY_AUTO_ACCEPT_DISTANCE_INDEX = "auto_accept_distance_index"
        private const val KEY_AUTO_ACCEPT_RIDE_TYPE_INDEX = "auto_accept_ride_type_index"
    }
}
