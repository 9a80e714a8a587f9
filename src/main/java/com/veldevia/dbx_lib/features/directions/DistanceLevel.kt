package com.veldevia.dbx_lib.features.directions

/**
 * How far the driver's route is from the pickup: NEARBY pulses the accept button, CLOSE shows the
 * distance counter, FAR is anything beyond. value is what CalculatedDistance.level holds.
 */
enum class DistanceLevel(val value: Int) {
    NEARBY(0),
    CLOSE(1),
    FAR(2)
}
