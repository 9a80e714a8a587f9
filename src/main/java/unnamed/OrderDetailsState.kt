package unnamed

/**
 * Whether the driver actions screen shows the order details panel over its own panel.
 */
sealed class OrderDetailsState

object OrderDetailsShown : OrderDetailsState()

object OrderDetailsHidden : OrderDetailsState()
