package unnamed

/**
 * What the driver actions screen is told to show next: a panel, or the accepting of an offered order.
 */
sealed class DriverAction

/** No action to do: the default panel. */
object ShowDefaultPanel : DriverAction()

/** All the actions of the courier's orders. */
object ShowOrderSummary : DriverAction()

/** The orders assigned to the courier. */
object ShowAssignedOrders : DriverAction()

/** A drive or walk to the next place. */
object ShowTripPanel : DriverAction()

/** An action at the place: collect, deliver, return or charge. */
object ShowDetailsPanel : DriverAction()

class AcceptOffer(val orderId: Int) : DriverAction()
