/*
 * Pairs an order request with the callback that reorders it.
 */
package unnamed

data class CreateOrderHistoryItem(
    val request: CreateOrderRequest,
    val onOrderAgainClick: Callback<CreateOrderRequest, Unit>,
)
