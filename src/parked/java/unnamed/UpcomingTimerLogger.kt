package unnamed

object UpcomingTimerLogger : YX<MR2?> {
    /**
     * The argument is ignored; null logs the same message as any value.
     */
    override fun accept(mr: MR2?) {
        AppLogger.d("OFFER_LOG_TAG", "on start upcoming timer")
    }
}
