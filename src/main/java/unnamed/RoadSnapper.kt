/*
 * Snaps driver locations to roads: the road API call runs on a single background thread while the
 * caller waits up to a timeout read from featurehubRepository. Only the last snapped point comes
 * back. A null or empty list, a failed response, an empty point list, an error or a timeout all
 * give null.
 */
package unnamed

import android.location.Location
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * This class is provided the driver locations and asks the road API for the
 * last snapped position, waiting at most the configured timeout.
 */
class RoadSnapper
constructor(val protocol: ApiProtocol,
            private val featurehubRepository: FeatureHubRepository) : RoadSnappingService {
    // One worker serves every call, so concurrent calls queue behind each other.
    private val executor: ExecutorService =  Executors.newSingleThreadExecutor()

    override fun snapToRoads(locations: List<Location>?): SnapResponse.SnappedPoint? {
        if (locations != null && !locations.isEmpty()) {
            val callable = Callable<SnapResponse.SnappedPoint?> {
                val response: SnapResponse? = protocol.getSnappedRoad(locations)
                if (response != null && response.ok() && response.throwable == null) {
                    val points = response.snappedPoints
                    if (points != null && !points.isEmpty()) {
                        // Only the last snapped point is returned.
                        return@Callable points.last()
                    } else {
                        Logger.recordException(IllegalStateException("Success response from snapping service but no snapped points in response $response"))
                    }
                }
                null
            }
            val future = executor.submit(callable)
            try {
                // A timeout and an exception thrown by the call both land in the catch below.
                return future[featurehubRepository.roadSnappingTimeoutMillis(), TimeUnit.MILLISECONDS]
            } catch (e: Exception) {
                future.cancel(true)
                Logger.logFormatted("Received error when calling road api. error={}", e.message)
            }
        }
        return null
    }

}
