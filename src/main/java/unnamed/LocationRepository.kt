package unnamed

import android.content.Context
import android.location.LocationManager

/** The device's location settings: which providers are on. */
class LocationRepository(private val context: Context) {
    private val locationManager: LocationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun isNetworkProviderEnabled(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** High accuracy needs both GPS and the network provider. */
    fun isHighAccuracyModeMissing(): Boolean {
        return !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !isNetworkProviderEnabled()
    }
}
