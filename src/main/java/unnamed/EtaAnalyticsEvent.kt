/*
 * Fluent collector of ETA event properties: each setter stores one value under its snake_case key
 * and returns the same object, so calls chain. Unlike EtaEventBuilder, null values are stored too.
 */
package unnamed

/** The result of an offer's ETA request, as the ETA analytics event carries it. */
class EtaAnalyticsEvent {
    /**
     * LinkedHashMap keeps keys in first-set order; setting a key again replaces its value without
     * moving it.
     */
    val properties = LinkedHashMap<String, Any?>()

    private fun put(name: String, value: Any?) = apply { properties[name] = value }

    fun source(value: String?) = put("source", value)
    fun orderId(value: Any?) = put("order_id", value)
    fun offerId(value: Any?) = put("offer_id", value)
    fun googleEta(value: Any?) = put("google_eta", value)
    fun serverEta(value: Any?) = put("server_eta", value)
    fun googleEtaLoadingTime(value: Any?) = put("google_eta_loading_time", value)
    fun country(value: String?) = put("country", value)
    fun driverId(value: Any?) = put("driver_id", value)
    fun isFutureRide(value: Boolean) = put("is_future_ride", value)
    fun isAdr(value: Boolean) = put("is_adr", value)
    fun distance(value: Any?) = put("distance", value)
    fun errorDescription(value: String?) = put("error_description", value)
}
