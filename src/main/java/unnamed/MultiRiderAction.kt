package unnamed

/**
 * One rider action row of a stop in the order details list (OrderDetailsMultiRiderActionsContainerView):
 * the action's label and what a tap on it does.
 */
class MultiRiderAction(
    val name: String,
    val onClick: () -> Unit = {},
)
