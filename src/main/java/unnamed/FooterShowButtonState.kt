package unnamed

/**
 * Footer state that shows the start button with its text.
 */
data class FooterShowButtonState(var text: CharSequence) :
    FooterState()
