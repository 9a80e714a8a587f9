package unnamed

/**
 * Class wrapping important fields for the app toolbar
 */
class ToolbarState(val title: String?, val displayHomeButton: Boolean) {
    val isDisplayHomeButton: Boolean get() = displayHomeButton
}
