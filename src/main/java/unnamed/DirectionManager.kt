package unnamed

import android.location.Location
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.model.TitledLocation

/**
 * Route estimates between two points, as the ETA runnables and trackers ask for them. The calls
 * block until the directions answer comes.
 */
interface DirectionManager {
    /** Called once at startup, before the first estimate. */
    fun init(
        systemSettings: SystemSettings?,
        key: String?,
        featureHub: FeatureHubRepository?,
        analytics: AnalyticsTracker?,
        orderRepository: RideDataStorageRepository,
        apiProtocol: ApiProtocol
    )

    fun estimate(
        origin: TitledLocation?,
        destination: TitledLocation?,
        isDriving: Boolean,
        travelMode: String?,
        isForDisplay: Boolean
    ): EstimatedTimeArrival

    /** As [estimate], passing through [waypoints] in order (null for none). */
    fun estimateWithWaypoints(
        waypoints: List<Location>?,
        origin: TitledLocation?,
        destination: TitledLocation?,
        isDriving: Boolean,
        travelMode: String?,
        isForDisplay: Boolean
    ): EstimatedTimeArrival?

    /**
     * The route validation's directions (EtaRouteMonitor): [estimateWithWaypoints] from [origin] to
     * [destination] through [stops]; an empty, failed estimate when none came back.
     */
    fun getDirections(
        origin: TitledLocation?,
        destination: TitledLocation?,
        stops: List<Location>?,
        isDriving: Boolean,
        travelMode: String?,
        isForDisplay: Boolean
    ): EstimatedTimeArrival =
        estimateWithWaypoints(stops, origin, destination, isDriving, travelMode, isForDisplay)
            ?: EstimatedTimeArrival().apply { failureReason = EstimatedTimeArrival.FailureReason.Unknown }
}
