package unnamed

/**
 * Footer state that shows an instruction.
 */
data class FooterShowInstructionsState(var instruction: CharSequence) :
    FooterState()
