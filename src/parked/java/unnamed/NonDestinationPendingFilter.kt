package unnamed

object NonDestinationPendingFilter : a42<MultipleRideRepository.StopPoint> {
    /**
     * Both conditions must hold: the stop is not a DESTINATION, and isInStopRadius is true.
     */
    override fun d(it: MultipleRideRepository.StopPoint): kotlin.Boolean {
        return it.component1().stopType != com.veldevia.dbx_lib.model.Stop.StopType.DESTINATION && it.isInStopRadius
    }
}
