package com.veldevia.dbx_lib.features.Road

import android.location.Location
import unnamed.ApiProtocol
import unnamed.FeatureHubRepository
import unnamed.SnapResponse

/** Snaps recorded locations to the road through the backend, within the feature hub's timeout. */
class RoadApiClient(
    private val protocol: ApiProtocol,
    private val featureHubRepository: FeatureHubRepository
) {
    val timeoutMillis: Long
        get() = featureHubRepository.snappingApiTimeout

    fun snapToRoad(locations: List<Location>): SnapResponse? = protocol.getSnappedRoad(locations)
}
