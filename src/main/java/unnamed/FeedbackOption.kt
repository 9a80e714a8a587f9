package unnamed

/**
 * A help-center feedback button: its text and whether the driver picked it.
 */
class FeedbackOption(val text: String, private var selected: Boolean) {

    val isSelected: Boolean
        get() = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
