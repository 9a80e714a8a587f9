/*
 * Declares callbacks for stop and route events: stop status and proximity, reached, passed, ended
 * and skipped stops, passenger and parcel actions, route and tracking lifecycle, and the
 * multiple-ride card actions. The interface holds no state and fixes no call order, so
 * implementations decide what each event does. Ids are typed unevenly: orderId is an Int, stopId a
 * Long and globalOrderId a String.
 */
package unnamed

interface StopEventTracker {

    /**
     * Passes the driver and stop coordinates together with the already computed air distance and
     * the stop's position among stopPointsCount stops.
     */
    fun onStopStatusChanged(
        stopId: Long,
        driverLat: Double,
        driverLong: Double,
        stopLan: Double,
        stopLong: Double,
        airDistanceToStop: Float,
        stopPointsCount: Int,
        stopPosition: Int,
        isHasFakeUser: Boolean,
    )

    /**
     * Carries the same point and device coordinates as onStopPassed, plus whether the stop was
     * ended by a click and how long it lasted.
     */
    fun onStopPointReached(
        orderId: Int,
        stopPointPosition: Int,
        isPlanned: Boolean,
        stopPointLat: Double,
        stopPointLng: Double,
        deviceLat: Double,
        deviceLng: Double,
        isEndedByClick: Boolean,
        stopId: Long,
        stopDuration: Int,
        isHasFakeUser: Boolean,
    )

    fun onStopNearby(
        orderId: Int,
        stopPointPosition: Int,
        isPlanned: Boolean,
        stopPointLat: Double,
        stopPointLng: Double,
        deviceLat: Double,
        deviceLng: Double,
        stopId: Long,
        radius: Float,
    )

    fun onStopPassed(
        orderId: Int,
        stopPointPosition: Int,
        isPlanned: Boolean,
        stopPointLat: Double,
        stopPointLng: Double,
        deviceLat: Double,
        deviceLng: Double,
        stopId: Long,
    )

    /**
     * These three events carry only the order and stop ids.
     */
    fun onStopCancelled(orderId: Int, stopId: Long)
    fun onStopArrival(orderId: Int, stopId: Long)
    fun onStopSkipped(orderId: Int, stopId: Long)
    fun onStopEnded(
        stopId: Long,
        driverLat: Double,
        driverLong: Double,
        stopDuration: Int,
        stopPointPosition: Int,
        isEndedByClick: Boolean,
    )

    /**
     * radiusToStop may be null, so implementations must handle a missing radius.
     */
    fun onStopRadiusChanged(
        orderId: Int,
        stopId: Long,
        radiusToStop: Float?,
        isHasFakeUser: Boolean,
        isPreviousStop: Boolean,
    )

    /**
     * Extends onStopStatusChanged's fields with the free-form stopType, actionType and orderType
     * strings, the global order id and the isInBackground flag.
     */
    fun onStopActionRecorded(
        stopId: Long,
        driverLat: Double,
        driverLong: Double,
        stopLan: Double,
        stopLong: Double,
        airDistanceToStop: Float,
        stopPointsCount: Int,
        stopPosition: Int,
        stopType: String,
        actionType: String,
        isMultipleUser: Boolean,
        orderType: String,
        globalOrderId: String,
        isInBackground: Boolean,
    )

    fun onStopLocationUpdated(
        stopId: Long,
        driverLat: Double,
        driverLong: Double,
    )

    /**
     * Has the same shape as onParcelAction, with a passenger in place of a parcel.
     */
    fun onPassengerAction(
        stopId: Long,
        passengerId: String,
        passengerName: String,
        actionName: String,
        driverLat: Double,
        driverLong: Double,
    )

    fun onParcelAction(
        stopId: Long,
        parcelId: String,
        parcelName: String,
        actionName: String,
        driverLat: Double,
        driverLong: Double,
    )

    /**
     * These lifecycle events take no arguments, so any context has to come from the
     * implementation's own state.
     */
    fun onRouteStarted()
    fun onRouteReset()
    fun onRouteCompleted()

    fun onTrackingStarted()
    fun onTrackingStopped()
    fun onStopDismissed()

    /**
     * The multiple-ride stop card's actions: confirming the stop (or, with
     * isPassengersConfirmation, its passengers), departing it, boarding refused with no passenger
     * arrived, the stops changed by the server, and all passengers marked as no-show.
     */
    fun sendStopConfirmed(orderId: Int, stopId: Long, stopIndex: Int, isHasFakeUser: Boolean, isPassengersConfirmation: Boolean)
    fun sendStopDeparted(orderId: Int, stopId: Long)
    fun sendBoardRejected()
    fun sendStopsChanged()
    fun sendNoShow()
}
