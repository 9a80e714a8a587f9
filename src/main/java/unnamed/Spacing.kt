/*
 * Fixed dp spacing values, all public except the private twelveDp.
 */
package unnamed

import androidx.compose.ui.unit.dp

internal object Spacing {
    val zeroDp = 0.0.dp
    val oneDp = 1.0.dp
    val threeDp = 3.0.dp
    val sixDp = 6.0.dp
    val eightDp = 8.0.dp
    private val twelveDp = 12.0.dp
}
