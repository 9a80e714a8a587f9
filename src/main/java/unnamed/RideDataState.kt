package unnamed

/** One emission of a ride status stream; the status is null when there is no ride. */
data class RideDataState(val rideStatus: RideStatus?)
