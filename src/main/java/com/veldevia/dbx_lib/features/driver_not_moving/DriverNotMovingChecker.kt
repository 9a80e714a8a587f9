package com.veldevia.dbx_lib.features.driver_not_moving

/**
 * Decides when a driver heading to pickup counts as not moving. What it found is reported to
 * analytics as DetectionParams (AnalyticsTracker.trackDriverNotMoving).
 */
class DriverNotMovingChecker {

    /** A not-moving rule, named in analytics by analyticsName(). */
    interface DetectedRule {
        fun analyticsName(): String
    }

    /** The rule that fired and where the driver and the route stood now and on accept. */
    data class DetectionParams(
        val detectedRule: DetectedRule,
        val routeDistanceToPickupOnAccept: Double,
        val routeDistanceToPickup: Double,
        val driverLat: Double,
        val driverLong: Double,
        val driverLatOnAccept: Double,
        val driverLonOnAccept: Double,
        val etaSeconds: Long,
        val etaSecondsOnAccept: Long
    )

    /** The route params the checker's stream passes on (CheckerParamsMapper, NotFlaggedFilter); no member is read. */
    class RouteDistanceParams

    /** What a check found: the notification to show the driver (TypeNone for none). */
    data class Result(
        val notificationType: DriverNotMovingRepository.DriverNotMovingNotificationType
    )
}
