package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Layout switches of the offer screen's ride details. */
data class OfferLayoutConfig(
    val isBookwRidesViewVisible: Boolean = true,
    val horizontalPadding: Dp = 0.dp,
    val verticallyCenter: Boolean = true,
    val headerBottomMargin: Dp = 0.dp,
    val stopsGroupBottomMargin: Dp = 0.dp,
)
