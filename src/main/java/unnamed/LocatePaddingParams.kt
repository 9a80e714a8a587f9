/*
 * End and bottom padding values, each defaulting to 16 dp.
 */
package unnamed

import androidx.compose.ui.unit.Dp

data class LocatePaddingParams(
    val end: Dp = Dp(16f),
    val bottom: Dp = Dp(16f),
)
