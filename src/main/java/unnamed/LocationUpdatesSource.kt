/*
 * Turns local location broadcasts into an RxJava stream. start registers a receiver that pushes
 * each received Location into a PublishSubject, stop unregisters it, and locationFlow exposes that
 * subject. Subscribers see only locations broadcast between start and stop.
 */
package unnamed

import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastRegistry
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import com.veldevia.dbx_lib.features.location.ILocationTracker
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class LocationUpdatesSource(
        private val context: Context,
        private val locationTracker: ILocationTracker?
) : LocationProvider {

    private val locationSubject = PublishSubject.create<Location>()

    private var receiver: BroadcastReceiver? = null

    override val locationFlow: Observable<Location>
        get() {
            // Builds a new Observable on each read. When the tracker has a last location, a new
            // subscriber gets it first, followed by live updates.
            return locationTracker?.lastLocation
                    ?.let { locationSubject.startWithItem(it) }
                    ?: locationSubject
        }

    override fun start() {
        // Guards against registering twice, so repeated start calls add no second receiver.
        if (receiver == null) {
            LocationReceiver().also {
                BroadcastRegistry.getInstance(context)
                        .registerReceiver(it, IntentFilter("com.veldevia.driverbox.update.location"))

                receiver = it
            }
        }
    }

    override fun stop() {
        receiver?.let {
            BroadcastRegistry.getInstance(context)
                    .unregisterReceiver(it)
            receiver = null
        }
    }

    inner class LocationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                val action = intent.action
                // The action is matched ignoring case. Intents with no Location under the
                // "Location" extra are dropped.
                if ("com.veldevia.driverbox.update.location".equals(action, ignoreCase = true)) {
                    val location = intent.getParcelableExtra<Location>("Location")
                    if (location != null) {
                        locationSubject.onNext(location)
                    }
                }
            }
        }
    }
}
