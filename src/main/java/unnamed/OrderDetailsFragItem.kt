/*
 * Pairs an OrderDetailsFragment instance with a title string as one value.
 */
package unnamed

import com.veldevia.dbx_lib.features.orders.order_details.OrderDetailsFragment

data class OrderDetailsFragItem(
  val fragment: OrderDetailsFragment,
  val title: String
)
