package unnamed

/**
 * Receives a [FocusOrder] to customize the focus order.
 */
@Experimental
interface FocusOrderConsumer : androidx.compose.ui.b.b_2 {

    /**
     * Use the [focusOrder] as you want to customize your implementation.
     */
    fun setFocusOrder(focusOrder: FocusOrder)
}
