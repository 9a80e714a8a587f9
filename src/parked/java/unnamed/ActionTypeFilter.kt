package unnamed

object ActionTypeFilter : a42<OrderEvent> {
    /**
     * Only LastOrder events pass, which ActionCastMapper needs before casting.
     */
    override fun d(it: OrderEvent): Boolean = it is OrderEvent.LastOrder
}
