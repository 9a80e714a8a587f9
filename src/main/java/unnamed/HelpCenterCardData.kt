package unnamed

/** The help center card of the statistics list: its text, button label and click action. */
data class HelpCenterCardData(
    val text: String,
    val cta: String,
    val onInfoClicked: () -> Unit
)
