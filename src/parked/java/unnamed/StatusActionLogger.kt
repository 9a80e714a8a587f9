package unnamed

object StatusActionLogger : YX<OrderEvent> {
    /**
     * Logs the event's string form under the shared offer log tag.
     */
    override fun accept(it: OrderEvent) {
        AppLogger.d("OFFER_LOG_TAG", "on new offer status action: $it")
    }
}
