package unnamed

object EmptyOrderPredicate : Predicate<OrderEvent> {

    /**
     * A type check only: EmptyOrder instances, including any subtypes, pass.
     */
    override fun test(it: OrderEvent): Boolean = it is OrderEvent.EmptyOrder
}
