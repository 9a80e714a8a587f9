package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Writes each tracked stop to the Android error log under the MultipleRideRepository tag.
 */
object StopEndErrorLogger : Consumer<RideStopsManager.TrackedStop> {
    override fun accept(it: RideStopsManager.TrackedStop) {
        android.util.Log.e("MultipleRideRepository", "end stop: $it")
    }
}
