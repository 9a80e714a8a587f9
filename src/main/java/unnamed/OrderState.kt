/*
 * An order is either idle or active, carrying order id, foreground flag and driver status.
 */
package unnamed

internal sealed class OrderState {
  object IdleOrder : OrderState()
  class ActiveOrder(val orderId: Int, val isForeground: Boolean, val driverStatus: String) : OrderState()
}
