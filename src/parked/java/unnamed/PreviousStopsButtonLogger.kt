package unnamed

object PreviousStopsButtonLogger : YX<kotlin.Boolean> {
    /**
     * Only logs. The flag is substituted into the {} placeholder.
     */
    override fun accept(it: kotlin.Boolean) {
        Logger3.logFormat("should show mark previous stops button: {}", it)
    }
}
