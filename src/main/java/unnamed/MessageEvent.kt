package unnamed

/**
 * A message for the screen to show, with an optional title.
 */
data class MessageEvent(val text: String, val title: String? = null)
