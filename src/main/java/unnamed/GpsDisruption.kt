package unnamed

/**
 * The GPS disruption label of the main screen.
 */
object GpsDisruption {

    /**
     * What the label shows: [isVisible] while the location is disrupted, [isClickable] when the
     * driver may pick a location by hand (plan ride), [source] names the screen for analytics.
     */
    data class LabelState(
        val isVisible: Boolean,
        val isClickable: Boolean,
        val text: String,
        val source: String,
    )
}
