/*
 * Reports GPS on and off switches to analytics between start and stop. start records the current
 * GPS state and registers for provider-change broadcasts. Each broadcast re-reads the state and
 * sends an event only when it differs from the last state seen.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager

/**
 * Between start and stop, reports each switch of the GPS provider (on or off) to analytics.
 */
class GpsStateMonitor(
    private val context: Context,
    private val analyticsManager: AnalyticsTracker
) : GpsMonitor {

    private var receiver: BroadcastReceiver? = null
    private var lastEnabled: Boolean? = null

    override fun start() {
        AppLogger.log("GpsStateMonitor start")
        // A second start while registered does nothing, so the receiver is never registered twice.
        if (receiver != null) return
        lastEnabled = isGpsEnabled()
        val gpsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onProvidersChanged()
            }
        }
        receiver = gpsReceiver
        context.registerReceiver(gpsReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    override fun stop() {
        AppLogger.log("GpsStateMonitor stop")
        // Stop before start does nothing. Clearing receiver lets a later start register again and
        // take a fresh baseline.
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }

    private fun isGpsEnabled(): Boolean {
        // No location service counts as GPS off.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /** Only a real change is reported: the broadcast also comes for other providers. */
    private fun onProvidersChanged() {
        val enabled = isGpsEnabled()
        if (enabled == lastEnabled) return
        lastEnabled = enabled
        // For example, when GPS goes from off to on, dbx|gps|turned_on is sent with the current
        // time in milliseconds as a string.
        analyticsManager.sendEventWithProperties(
            if (enabled) "dbx|gps|turned_on" else "dbx|gps|turned_off",
            hashMapOf<String, Any>("GT Timestamp" to System.currentTimeMillis().toString())
        )
    }
}
