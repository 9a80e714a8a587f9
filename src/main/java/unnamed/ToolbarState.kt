package unnamed

/**
 * Class wrapping important fields for the app toolbar
 */
class ToolbarState(val title: String?, enabled: Boolean) {
    // Callers name the home button flag enabled.
    val displayHomeButton: Boolean = enabled

    val isDisplayHomeButton: Boolean get() = displayHomeButton
}
