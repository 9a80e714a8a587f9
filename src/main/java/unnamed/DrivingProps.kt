/*
 * Collects the properties of one driving analytics event in insertion order. Each setter stores
 * one value under a fixed key and returns this object, so calls can chain.
 */
package unnamed

/**
 * The properties of one driving analytics event (the driver's progress along a route), sent with
 * AnalyticsTracker.trackDrivingProps. The setters (RouteAnalytics' sendRouteUpdate) chain.
 */
class DrivingProps {
    /**
     * LinkedHashMap keeps the order the setters ran in; a setter called twice overwrites its key
     * in place.
     */
    val properties = LinkedHashMap<String, Any>()

    /**
     * Nulls are skipped, keeping any earlier value under the key. Only setEncodedPolyLine can pass
     * one, so setEncodedPolyLine(null) after a polyline keeps the old polyline.
     */
    private fun put(key: String, value: Any?) = apply { if (value != null) properties[key] = value }

    fun setWillArriveInSeconds(seconds: Int) = put("will_arrive_in_seconds", seconds)
    fun setEtaInSeconds(seconds: Int) = put("eta_in_seconds", seconds)
    fun setDelaySeconds(seconds: Int) = put("delay_seconds", seconds)
    fun setEtaSource(source: String) = put("eta_source", source)
    fun setOrderId(orderId: Int) = put("order_id", orderId)
    fun setOfferId(offerId: Long) = put("offer_id", offerId)
    fun setDistanceInMeters(meters: Int) = put("distance_in_meters", meters)
    fun setFutureRide(isFutureRide: Boolean) = put("future_ride", isFutureRide)
    fun setAdrOffer(isAdrOffer: Boolean) = put("adr_offer", isAdrOffer)
    fun setDriverLatitude(latitude: Double) = put("driver_latitude", latitude)
    fun setDriverLongitude(longitude: Double) = put("driver_longitude", longitude)
    fun setToPickup(isToPickup: Boolean) = put("to_pickup", isToPickup)
    fun setTriggerServerUpdate(willTrigger: Boolean) = put("trigger_server_update", willTrigger)
    fun setResponseTimeMillis(millis: Long) = put("response_time_millis", millis)
    fun setEncodedPolyLine(polyline: String?) = put("encoded_polyline", polyline)
    fun setOrderActive(isActive: Boolean) = put("order_active", isActive)
}
