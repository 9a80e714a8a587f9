package unnamed

/**
 * Listener that receives an element's [FocusState].
 */
@ExperimentalComposeUiApi
interface FocusStateListener : androidx.compose.ui.b.b_2 {
    /**
     * Called with the element's [FocusState].
     */
    fun onFocusStateChanged(focusState: FocusState)
}
