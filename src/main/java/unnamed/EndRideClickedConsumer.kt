/*
 * Consumer that writes one fixed error-level Android log line for each TrackedStop, without
 * reading the stop.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import android.util.Log
import unnamed.RideStopsManager.TrackedStop

object EndRideClickedConsumer : ThrowingConsumer<TrackedStop> {
    override fun accept(it: TrackedStop) {
        Log.e("MultipleRideRepository", "endRideClickedPubSub")
    }
}
