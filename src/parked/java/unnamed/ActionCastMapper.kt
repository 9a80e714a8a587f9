package unnamed

object ActionCastMapper : FH0<OrderEvent, OrderEvent.LastOrder> {
    /**
     * Throws ClassCastException for any other OrderEvent, so input must be a LastOrder.
     */
    override fun apply(it: OrderEvent): OrderEvent.LastOrder = it as OrderEvent.LastOrder
}
