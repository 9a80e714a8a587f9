package unnamed

object OfferAcceptedMapper : FH0<OfferInfo, String> {
    /**
     * Returns the same constant for every offer; its content is ignored.
     */
    override fun apply(it: OfferInfo): String = "accepted"
}
