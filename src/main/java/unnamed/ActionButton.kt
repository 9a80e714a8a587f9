package unnamed

import androidx.annotation.StyleRes

/**
 * A button row of the order details list: its label, its text appearance, whether it shows, and
 * what a tap does.
 */
class ActionButton(
    val text: String?,
    @StyleRes val style: Int,
    val isVisible: Boolean,
    val onClick: () -> Unit,
)
