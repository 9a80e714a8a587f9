/*
 * Collects ETA event properties under snake_case keys; each setter returns the builder so calls
 * chain, and the filled map is read from properties.
 */
package unnamed

/**
 * The properties of one ETA analytics event, set one by one and sent with
 * AnalyticsTracker.trackProps; null values are left out.
 */
class EtaEventBuilder {
    val properties = LinkedHashMap<String, Any>()

    private fun put(key: String, value: Any?): EtaEventBuilder {
        // Null values are skipped, so a key set to null is absent rather than null, and a null
        // passed after a real value leaves the earlier value in place.
        if (value != null) properties[key] = value
        return this
    }

    fun setSource(source: String?) = put("source", source)
    /**
     * Primitive parameters are never null, so these keys are always added once their setter is
     * called.
     */
    fun setOrderId(orderId: Int) = put("order_id", orderId)
    fun setOfferId(offerId: Long) = put("offer_id", offerId)
    fun setDurationSeconds(durationSeconds: Int) = put("duration_seconds", durationSeconds)
    fun setPickupDuration(pickupDuration: Int) = put("pickup_duration", pickupDuration)
    fun setResponseTime(responseTime: Long) = put("response_time", responseTime)
    fun setRegion(region: String?) = put("region", region)
    fun setDriverId(driverId: Int) = put("driver_id", driverId)
    fun setFutureRide(isFutureRide: Boolean) = put("is_future_ride", isFutureRide)
    fun setDestinationVariant(isDestinationVariant: Boolean) = put("is_destination_variant", isDestinationVariant)
    fun setDistanceMeters(distanceMeters: Int) = put("distance_meters", distanceMeters)
    fun setFallbackReason(fallbackReason: String?) = put("fallback_reason", fallbackReason)
    fun setErrorDesc(errorDesc: String?) = put("error_desc", errorDesc)
    fun setOfferFlow(offerFlow: String?) = put("offer_flow", offerFlow)
}
