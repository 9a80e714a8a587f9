package unnamed

object ResumeButtonLogger : YX<kotlin.Boolean> {
    /**
     * Only logs. The flag fills the {} placeholder.
     */
    override fun accept(it: kotlin.Boolean) {
        Logger3.logFormat("is resume ride button enabled? : {}", it)
    }
}
