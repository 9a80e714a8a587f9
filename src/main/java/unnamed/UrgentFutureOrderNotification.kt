package unnamed

/**
 * What FutureOrdersManager tells the foreground UI about urgent future orders: IdleOrder when
 * nothing is to be shown, Data for an order the driver should see now.
 */
sealed class UrgentFutureOrderNotification {

    object IdleOrder : UrgentFutureOrderNotification()

    data class Data(
        val orderId: Int,
        val isUrgent: Boolean,
        val driverStatus: String
    ) : UrgentFutureOrderNotification() {
        /** An urgent order is brought to the driver's screen. */
        val isForeground: Boolean get() = isUrgent
    }
}
