package unnamed

/**
 * A failure a screen shows: its title, the message and the label of the button that goes on.
 */
data class ErrorState(
    val title: String = "",
    val message: String = "",
    val buttonText: String = ""
) : BaseState()
