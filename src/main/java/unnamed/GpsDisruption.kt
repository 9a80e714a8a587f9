package unnamed

/**
 * The GPS disruption label on the main screen.
 */
object GpsDisruption {

    /**
     * isVisible while GPS is disrupted; isClickable when the driver may pick their location by
     * hand (then a click opens the place search). source names the screen state the label was
     * shown in ("free" or "in_ride") for analytics.
     */
    data class LabelState(
        val isVisible: Boolean,
        val isClickable: Boolean,
        val text: String,
        val source: String
    )
}
