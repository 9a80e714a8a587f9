/*
 * Reports airplane-mode switches to analytics while started: start registers a broadcast receiver
 * for the airplane-mode-changed action, and stop unregisters it. Each broadcast reads the current
 * global setting, not the intent's extras. It then sends a turned_on or turned_off event carrying
 * the notifier's active flag and the current time in milliseconds. The receiver field is the state
 * that start, stop and the callback share.
 */
package unnamed

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import androidx.core.content.ContextCompat
import java.util.HashMap

class AirplaneModeMonitor(
        private val application: Application,
        private val deviceUtils: AppConfig,
        private val backgroundManager: DriverNotifier,
        private val analyticsManager: AnalyticsTracker
) : Startable {

    /**
     * Null while stopped; it holds the registered receiver between start and stop.
     */
    private var airplaneReceiver: BroadcastReceiver? = null

    override fun start() {
        AppLogger.log("start")
        registerReceiver()
    }

    override fun stop() {
        AppLogger.log("stop")
        unregisterReceiver()
    }

    private fun onAirplaneModeChanged() {
        // The fallback 0 makes a missing setting count as off; any nonzero value counts as on.
        val isAirplaneModeOn = Settings.Global.getInt(
            application.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0
        ) != 0
        AppLogger.log("onAirplaneModeChanged isAirplaneModeOn = $isAirplaneModeOn")
        val properties = HashMap<String, String>()
        properties.put(
            "is_background",
            backgroundManager.isActive().toString()
        )
        properties.put(
            "GT Timestamp",
            System.currentTimeMillis().toString()
        )
        analyticsManager.trackEventWithProperties(
            if (isAirplaneModeOn)
                "dbx|network|flight_mode|turned_on"
            else "dbx|network|flight_mode|turned_off", properties
        )
    }

    private fun registerReceiver() {
        if (airplaneReceiver == null) {
            airplaneReceiver = AirplaneModeReceiver()
        }
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver, while the system's
        // airplane-mode broadcast still arrives.
        airplaneReceiver?.let {
            ContextCompat.registerReceiver(
                    application, it, IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    private fun unregisterReceiver() {
        airplaneReceiver?.let {
            application.unregisterReceiver(it)
        }
        // Clearing the field lets the next start create and register a fresh receiver.
        airplaneReceiver = null;
    }

    private inner class AirplaneModeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The action is checked again, so only airplane-mode broadcasts reach the report.
            if (intent != null && intent.action == Intent.ACTION_AIRPLANE_MODE_CHANGED) {
                onAirplaneModeChanged()
            }
        }
    }
}
