package unnamed

/**
 * Time and date lines of a future order, as DetailsFormatter.buildScreenTitle builds them.
 */
data class ScreenTitle(val time: String, val date: String)
