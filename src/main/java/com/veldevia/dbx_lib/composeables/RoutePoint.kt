package com.veldevia.dbx_lib.composeables

/** Where a stop sits on a ride's route: the pickup, the destination, or a numbered stop between. */
sealed class RoutePoint {
    class PickupPoint : RoutePoint()
    class DestinationPoint : RoutePoint()
    class NumberedStopPoint(val index: Int) : RoutePoint()
}
