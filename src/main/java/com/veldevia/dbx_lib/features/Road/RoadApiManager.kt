package com.veldevia.dbx_lib.features.Road

/**
 * Road snapping of the driver's route; the feature hub flag snapping_end_point picks the service.
 */
class RoadApiManager {

    /** The snapping service, by the code the feature hub flag carries. */
    enum class SnappingEndPoint(val value: Int) {
        GOOGLE(0)
    }
}
