package unnamed

/**
 * A passenger of a multi-pickup ride, as the passenger list shows it.
 */
sealed class PassengerRide

/** One rider, with the pickup place and how to reach the rider. */
class SingleRide(
    val name: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double,
    val phone: String?,
    val photoUrl: String?,
    val stops: List<PassengerStop>? = null,
    val flagged: Boolean? = null,
) : PassengerRide()

/** Several riders booked together. */
class GroupRide(val ride: SingleRide, val badge: String?, val shared: Boolean) : PassengerRide()

/** A ride with stops on the way; shared while some stop has no station yet. */
class MultiStopRide(val ride: SingleRide, val badge: String?, val shared: Boolean) : PassengerRide()

/** A ride booked for a later time. */
class ScheduledRide(val ride: SingleRide, val badge: String?) : PassengerRide()

/** A seat with no rider yet: only a name to show. */
class EmptyRide(val name: String?) : PassengerRide()

/** A stop of a ride, with the station it was matched to (null until matched). */
class PassengerStop(val station: String?)
