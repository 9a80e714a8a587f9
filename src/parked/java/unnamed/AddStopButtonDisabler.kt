package unnamed

object AddStopButtonDisabler : YX<kotlin.Any> {
    /**
     * Only logs a fixed message. The received value is not read.
     */
    override fun accept(it: kotlin.Any) {
        Logger3.log("disableAddStopPointButton")
    }
}
