package unnamed

object ResultSuccessFilter : a42<OrderEtaResult> {
    /**
     * Passes only results whose isSuccess is true; others are dropped.
     */
    override fun d(it: OrderEtaResult): Boolean = it.isSuccess
}
