package unnamed

object ChargingEngineLogger : ActionConsumer<ApiResponse> {
    override fun accept(t: ApiResponse) {
        // Logged as an event whenever a response arrives; it is not inspected.
        Logger3.logEvent("startup-flow getChargingEngine executed")
    }
}
