package unnamed

object AcceptParamsLogger : YX<AcceptParams> {
    /**
     * Logs the params' string form under the shared offer log tag.
     */
    override fun accept(it: AcceptParams) {
        AppLogger.d("OFFER_LOG_TAG", "on accept button params? $it")
    }
}
