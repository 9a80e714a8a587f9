package unnamed

/** One rider action row of a stop in the order details list (OrderDetailsMultiRiderActionsContainerView). */
class MultiRiderAction
