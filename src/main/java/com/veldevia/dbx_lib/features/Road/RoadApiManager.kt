package com.veldevia.dbx_lib.features.Road

import android.location.Location
import unnamed.AnalyticsTracker
import unnamed.FeatureHubRepository
import unnamed.RoadSnappingService
import unnamed.SnapResponse

/**
 * Road snapping of the driver's route; the feature hub flag snapping_end_point picks the service.
 */
class RoadApiManager : RoadSnappingService {

    private var apiKeyProvider: GoogleApiKeyProvider? = null
    private var roadApiClient: RoadApiClient? = null
    private var featureHubRepository: FeatureHubRepository? = null
    private var analyticsManager: AnalyticsTracker? = null

    /** Called once system settings and the directions key are known; snapping is off before. */
    fun init(
        apiKeyProvider: GoogleApiKeyProvider,
        roadApiClient: RoadApiClient,
        featureHubRepository: FeatureHubRepository,
        analyticsManager: AnalyticsTracker
    ) {
        this.apiKeyProvider = apiKeyProvider
        this.roadApiClient = roadApiClient
        this.featureHubRepository = featureHubRepository
        this.analyticsManager = analyticsManager
    }

    val isInitialized: Boolean
        get() = roadApiClient != null

    /** The service the feature hub picks; GOOGLE when the code is unknown or not yet set. */
    val snappingEndPoint: SnappingEndPoint
        get() = SnappingEndPoint.values().firstOrNull { it.value == featureHubRepository?.snappingEndPoint }
            ?: SnappingEndPoint.GOOGLE

    /** The locations snapped to the road, or null before init or when the call fails. */
    fun snapToRoad(locations: List<Location>): SnapResponse? {
        val client = roadApiClient ?: return null
        return try {
            client.snapToRoad(locations)
        } catch (e: Exception) {
            analyticsManager?.trackError(e.message ?: "snap to road failed", false, 0)
            null
        }
    }

    /** The last point of the snapped path, as the location tracker asks for it. */
    override fun snapToRoads(locations: List<Location>): SnapResponse.SnappedPoint? =
        snapToRoad(locations)?.snappedPoints?.lastOrNull()

    /** The snapping service, by the code the feature hub flag carries. */
    enum class SnappingEndPoint(val value: Int) {
        GOOGLE(0)
    }
}
