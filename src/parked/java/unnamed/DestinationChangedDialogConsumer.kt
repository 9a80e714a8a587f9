package unnamed

object DestinationChangedDialogConsumer : YX<kotlin.Any> {
    /**
     * Accepts any value and logs a fixed message without reading the value.
     */
    override fun accept(it: kotlin.Any) {
        Logger3.log("destinationChangedDialog")
    }
}
