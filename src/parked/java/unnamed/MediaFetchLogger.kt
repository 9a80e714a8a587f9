package unnamed

object MediaFetchLogger :
    ActionConsumer<MediaAssetsResult> {
    override fun accept(t: MediaAssetsResult) {
        // Logged as an event once a result arrives; its content is unread.
        Logger3.logEvent("startup-flow get media executed")
    }
}
