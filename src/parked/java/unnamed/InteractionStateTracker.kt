/*
 * Collects an interaction stream and keeps an int bit mask of which start interactions are still
 * open, then answers focus, press and hover questions by testing single bits. collectInteractions
 * suspends while it collects the stream, and the mask only changes while it runs. The query
 * methods only read the shared int state, so they return false until the first event sets a bit.
 */
package unnamed

class InteractionStateTracker(val interactionSource: InteractionStream) {

    /**
     * Each flag is a distinct power of two, so the flags can be combined in one int and tested on
     * their own.
     */
    private val focusedBit: Int = 1

    private val pressedBit: Int = 2

    private val hoveredBit: Int = 4

    private val activeInteractions: MutableIntValue = createIntState(0)

    // Tracks the currently active interactions and folds them into a bit mask.
    suspend fun collectInteractions() {
        val interactions = MutableItemList<AnimationEndpoint>()
        // Start events are kept in a list. End and cancel events remove the start object they
        // refer to, so overlapping presses are tracked one by one.
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressDown || interaction is FocusIn || interaction is androidx.compose.foundation.interaction.a.b) {
                interactions.add(interaction)
            } else if (interaction is PressUp) {
                interactions.remove(interaction.press)
            } else if (interaction is PressCancel) {
                interactions.remove(interaction.press)
            } else if (interaction is androidx.compose.foundation.interaction.a.c) {
                interactions.remove(interaction.a())
            } else if (interaction is androidx.compose.foundation.interaction.a.a_2) {
                interactions.remove(interaction.a())
            }
            // The mask is rebuilt from the whole list after every event. For example, an open
            // PressDown and FocusIn give 2 or 1 = 3.
            var flags = 0
            interactions.forEach { element ->
                when (element) {
                    is PressDown -> flags = flags or pressedBit
                    is FocusIn -> flags = flags or focusedBit
                    is androidx.compose.foundation.interaction.a.b -> flags = flags or hoveredBit
                }
            }
            activeInteractions.intValue = flags
        }
    }

    fun isFocused(): Boolean {
        return (activeInteractions.intValue and focusedBit) != 0
    }

    fun isPressed(): Boolean {
        return (activeInteractions.intValue and pressedBit) != 0
    }

    fun isHovered(): Boolean {
        return (activeInteractions.intValue and hoveredBit) != 0
    }
}
