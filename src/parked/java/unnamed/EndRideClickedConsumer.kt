package unnamed

import android.util.Log
import unnamed.StopsTracker.TrackedStop

/**
 * Logs at error level; the stop argument is never read.
 */
object EndRideClickedConsumer : ThrowingConsumer<TrackedStop, Throwable> {
    override fun accept(it: TrackedStop) {
        Log.e("MultipleRideRepository", "endRideClickedPubSub")
    }
}
