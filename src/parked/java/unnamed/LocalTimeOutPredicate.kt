package unnamed

object LocalTimeOutPredicate : Predicate<OrderEvent> {

    /**
     * Matches OrderLocalTimeOut instances only, and every other event type fails the test.
     */
    override fun test(it: OrderEvent): Boolean = it is OrderEvent.OrderLocalTimeOut
}
